/*
 * Acts as an if/else step in a tree of request handlers that all follow the handle(params,
 * context) contract. handle resolves the predicate against the same params and context it then
 * passes to the chosen branch, so both branches see the same scope. equals and hashCode compare
 * the predicate, primary and fallback by value. toString renders the predicate and branches with
 * separators between them. Most methods also update two static counters that all instances share.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class ConditionalHandler extends RequestHandler {
    /**
     * Optional else branch; when null, a false predicate yields a FALSE result instead of running
     * a handler.
     */
    private RequestHandler fallback;
    /**
     * Must be non-null for handle, which dereferences it without a check; equals and hashCode
     * tolerate null.
     */
    private BaseNode predicate;
    private RequestHandler primary;

    public ConditionalHandler(BaseNode predicate, RequestHandler primary, RequestHandler fallback) {
        this.predicate = predicate;
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public final Result handle(RequestParams params, ScriptContext context) {
        // Counter bookkeeping only; nothing in handle reads the value back.
        flipState = (sequenceState + 51) % 128;
        // Only the truthiness of the predicate's Result matters, and the primary's Result is
        // returned unchanged, so break or return markers raised inside the branch reach an
        // enclosing loop.
        if (this.predicate.resolve(params, context).isTruthy()) return this.primary.handle(params, context);
        // With no else branch, a false predicate gives Result(Boolean.FALSE) rather than
        // Result(null); for example, if (x) {...} with x false returns FALSE.
        if (null != this.fallback) {
            flipState = (sequenceState + 67) % 128;
            return this.fallback.handle(params, context);
        }
        return new Result(Boolean.FALSE);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        // Compares exact runtime classes rather than using instanceof, so an object of another
        // RequestHandler type never matches.
        if (null == object || getClass() != object.getClass()) return false;
        ConditionalHandler that = (ConditionalHandler) object;
        // Null-safe comparison: two null predicates count as equal, and one null against a
        // non-null does not.
        if (null != this.predicate) {
            int counter = flipState + 65;
            sequenceState = counter % 128;
            if (counter % 2 != 0) {
                this.predicate.equals(that.predicate);
                throw null;
            }
            if (!this.predicate.equals(that.predicate)) return false;
        } else if (null != that.predicate) {
            return false;
        }
        // The same null-safe rule applies to the primary branch.
        if (null != this.primary ? !this.primary.equals(that.primary) : null != that.primary) {
            flipState = (sequenceState + 93) % 128;
            return false;
        }
        if (null != this.fallback) {
            int counter = flipState + 59;
            sequenceState = counter % 128;
            if (counter % 2 != 0) {
                this.fallback.equals(that.fallback);
                throw null;
            }
            return this.fallback.equals(that.fallback);
        }
        // When this fallback is null, the objects are equal only if the other fallback is also
        // null.
        return null == that.fallback;
    }

    @Override
    public final int hashCode() {
        int result;
        // Null parts contribute 0 to the hash, which matches the null-safe rule in equals.
        if (null != this.predicate) {
            result = this.predicate.hashCode();
            flipState = (sequenceState + 81) % 128;
        } else {
            result = 0;
        }
        int primaryHash;
        if (null != this.primary) {
            int counter = flipState + 73;
            sequenceState = counter % 128;
            if (counter % 2 != 0) {
                this.primary.hashCode();
                throw null;
            }
            primaryHash = this.primary.hashCode();
            sequenceState = (flipState + 121) % 128;
        } else {
            primaryHash = 0;
        }
        // Standard 31-multiplier fold: predicate hash 2, primary hash 3 and no fallback give
        // (31*2+3)*31+0 = 2015.
        result = 31 * result + primaryHash;
        int fallbackHash = 0;
        if (null != this.fallback) {
            sequenceState = (flipState + 55) % 128;
            fallbackHash = this.fallback.hashCode();
        } else {
            flipState = (sequenceState + 119) % 128;
        }
        result = 31 * result + fallbackHash;
        return result;
    }

    @Override
    public final String toString() {
        // Output order is prefix, predicate, separator, primary, and then, only when a fallback
        // exists, two separators and the fallback.
        StringBuilder sb = new StringBuilder();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        long cpuTime = android.os.Process.getElapsedCpuTime();
        sb.append(decode("",
                (char) (3620 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
                "", (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1,
                "").intern());
        sb.append(this.predicate);
        sb.append(decode("", (char) (TextUtils.indexOf("", "", 0) + 57082), "",
                Color.red(0) - 505044055, "").intern());
        // The separator before a branch depends on whether that branch is a LeafHandler or some
        // other handler.
        if (this.primary instanceof LeafHandler) {
            flipState = (sequenceState + 5) % 128;
            sb.append(decode("", (char) (android.os.Process.getGidForName("") + 57998),
                    "", TextUtils.getCapsMode("", 0, 0) + 1504251823,
                    "").intern());
        } else {
            sb.append(decode("", (char) (50653 - TextUtils.indexOf("", "", 0, 0)), "",
                    47799781 - (android.os.Process.myPid() >> 22), "").intern());
        }
        sb.append(this.primary);
        // With no fallback, nothing is appended after the primary branch.
        if (null != this.fallback) {
            sequenceState = (flipState + 3) % 128;
            int counter;
            if (this.fallback instanceof LeafHandler) {
                sb.append(decode("", (char) ((ViewConfiguration.getTouchSlop() >> 8) + 57997),
                        "", TextUtils.indexOf("", "", 0) + 1504251823,
                        "").intern());
                counter = sequenceState + 47;
            } else {
                char charKey = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 50653);
                long cpuTimeAgain = android.os.Process.getElapsedCpuTime();
                sb.append(decode("", charKey, "",
                        (cpuTimeAgain < 0L ? -1 : cpuTimeAgain == 0L ? 0 : 1) + 47799780,
                        "").intern());
                counter = sequenceState + 53;
            }
            flipState = counter % 128;
            sb.append(decode("", (char) (10021 - TextUtils.indexOf("", "")),
                    "", Color.alpha(0), "").intern());
            // Repeats the LeafHandler test so the text just before the fallback matches its
            // handler kind.
            if (this.fallback instanceof LeafHandler) {
                char charKey = (char) (ImageFormat.getBitsPerPixel(0) + 57998);
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                sb.append(decode("", charKey, "",
                        (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1504251823,
                        "").intern());
            } else {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                sb.append(decode("", (char) (50654 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                        "", 47799781 - TextUtils.indexOf("", "", 0), "")
                        .intern());
            }
            sb.append(this.fallback);
        }
        String text = sb.toString();
        flipState = (sequenceState + 107) % 128;
        return text;
    }

    /**
     * Shared counters: flipState and sequenceState are only ever assigned a non-negative sum taken
     * % 128, so they stay within 0..127.
     */
    private static int flipState = 1;
    private static int sequenceState;
    /**
     * The static values on these lines are mixed into every character that decode produces.
     */
    private static long xorSeed = -6158777393187284451L;
    private static int keyOffset;
    private static char xorKey;

    // Decodes an obfuscated string literal.
    private static String decode(String encodedString, char charKey, String decodeAlgorithm, int intKey, String stringKey) {
        char[] charsKey = stringKey != null ? stringKey.toCharArray() : (char[]) null;
        char[] charsAlgorithm = decodeAlgorithm != null ? decodeAlgorithm.toCharArray() : (char[]) null;
        char[] charsEncoded = encodedString != null ? encodedString.toCharArray() : (char[]) null;
        // Holds the shared lock because the loop keeps its index and intermediate value in static
        // fields of DecodeState4, and concurrent calls would overwrite each other's progress.
        synchronized (DecodeState4.lock) {
            // Works on clones because key and algorithm are rewritten at every step of the loop.
            char[] key = charsKey.clone();
            char[] algorithm = charsAlgorithm.clone();
            // Seeds the state: the char argument is XORed into the first key slot, and the int
            // argument is added to the third algorithm slot.
            key[0] = (char) (charKey ^ key[0]);
            algorithm[2] += (char) intKey;
            int length = charsEncoded.length;
            char[] result = new char[length];
            DecodeState4.decodeIndex = 0;
            while (DecodeState4.decodeIndex < length) {
                int index = DecodeState4.decodeIndex;
                // The state rotates through four slots: step i reads slot (i+2)%4 and rewrites
                // slot (i+3)%4, so each output depends on all the steps before it.
                int algIndex1 = (index + 2) % 4;
                int algIndex2 = (index + 3) % 4;
                char mixer = algorithm[algIndex1];
                char decodedTempChar = (char) ((key[index % 4] * 32718 + mixer) % 65535);
                DecodeState4.decodedTempChar = decodedTempChar;
                algorithm[algIndex2] = (char) ((key[algIndex2] * 32718 + mixer) / 65535);
                key[algIndex2] = decodedTempChar;
                // Each output char combines the rolling value with the input char at the same
                // index and the static keys, so the output length equals the input length.
                result[index] = (char) (decodedTempChar ^ charsEncoded[index] ^ xorSeed ^ keyOffset ^ xorKey);
                DecodeState4.decodeIndex = index + 1;
            }
            return String.valueOf(result);
        }
    }

}
