/*
 * Exposes the Presage ad SDK to a script layer through the BridgeBase contract. createHandlers
 * registers three named handlers: one returns the Presage singleton, and two attach callbacks to
 * an interstitial or an opt-in video object passed in as script arguments. resolveClass turns an
 * export name into an SDK class by first matching its hash and then comparing it with a string
 * built at runtime, while getSdkVersion and getShortSdkVersion report the SDK version. All names
 * come from two static decoders that serialize through shared locks, and most methods also rewrite
 * the static counters stateLow and stateHigh, which every instance shares.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ogury.sdk.Ogury;

import io.presage.Presage;
import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.common.network.models.RewardItem;
import io.presage.interstitial.InterstitialActivity;
import io.presage.interstitial.PresageInterstitial;
import io.presage.interstitial.PresageInterstitialCallback;
import io.presage.interstitial.optinvideo.PresageOptinVideo;
import io.presage.interstitial.optinvideo.PresageOptinVideoCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances declare no fields of their own here; whatever they share lives in the static fields
 * below.
 */
public final class PresageBridge extends BridgeBase {
    /**
     * stateLow and stateHigh are rewritten as (other counter + constant) % 128 by most methods, so
     * both stay within 0..127; in resolveClass the parity of such a sum picks the index some cases
     * produce.
     */
    private static int stateLow = 0;
    private static int stateHigh = 1;
    /**
     * Character table read by decodeString; the entry at start + position must exist for every
     * character decoded.
     */
    private static char[] keyChars = new char[0];
    /**
     * Multiplied by the character position inside decodeString, so each output character gets a
     * different mask; at position 0 the product is zero.
     */
    private static long xorKey = -4589710065168849520L;

    /**
     * Subtracted from every character in decodeLookupString after the addition argument is added,
     * so the net shift per character is addition minus 138.
     */
    private static int shiftKey = 138;

    public PresageBridge(String str) {
        super(str);
    }

    /**
     * Public entry used by the first registered handler; returns whatever Presage.getInstance()
     * yields, reached through loadPresageInstance.
     */
    public static Presage getPresageInstance() {
        stateHigh = (stateLow + 55) % 128;
        Presage loadPresageInstance = loadPresageInstance();
        stateHigh = (stateLow + 19) % 128;
        return loadPresageInstance;
    }

    /**
     * Public entry for the interstitial handler; the callback is stored on the given interstitial
     * by setInterstitialCallback, and no null check happens here, so a null interstitial makes
     * that call throw NullPointerException.
     */
    public static void bindInterstitial(PresageInterstitial presageInterstitial, PresageInterstitialCallback presageInterstitialCallback) {
        stateLow = (stateHigh + 47) % 128;
        applyInterstitialCallback(presageInterstitial, presageInterstitialCallback);
        stateLow = (stateHigh + 115) % 128;
    }

    /**
     * Same pattern for opt-in video: both arguments go to applyOptinVideoCallback, which calls
     * setOptinVideoCallback on the video object.
     */
    public static void bindOptinVideo(PresageOptinVideo presageOptinVideo, PresageOptinVideoCallback presageOptinVideoCallback) {
        int i = stateLow;
        stateHigh = (i + 61) % 128;
        boolean z = (i + 61) % 2 == 0;
        applyOptinVideoCallback(presageOptinVideo, presageOptinVideoCallback);
        if (z) {
            Object obj = null;
            obj.hashCode();
        }
        stateLow = (stateHigh + 121) % 128;
        int i2 = stateHigh;
        if (((i2 + 121) % 128) % 2 != 0) {
            int i3 = 54 / 0;
        }
    }

    /**
     * The only place that calls Presage.getInstance(), and getPresageInstance is its only caller.
     */
    private static Presage loadPresageInstance() {
        stateLow = (stateHigh + 121) % 128;
        Presage instance = Presage.getInstance();
        stateHigh = (stateLow + 87) % 128;
        if (((stateLow + 87) % 128) % 2 == 0) {
            int i = 86 / 0;
        }
        return instance;
    }

    @Override
    public final String getSdkVersion() {
        stateHigh = (stateLow + 117) % 128;
        try {
            String str = (String) Class.forName(decodeString(123 - (byte) KeyEvent.getModifierMetaStateMask(), (char) (1333 - android.os.Process.getGidForName("")), TextUtils.lastIndexOf("", '0', 0, 0) + 48).intern()).getMethod(decodeString((ViewConfiguration.getJumpTapTimeout() >> 16) + 171, (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 49622), TextUtils.getCapsMode("", 0, 0) + 1).intern(), new Class[0]).invoke(null, new Object[0]);
            stateLow = (stateHigh + 57) % 128;
            return str;
        } catch (Exception e) {
            try {
                return PresageSdk.getAdsSdkVersion();
            } catch (Throwable th) {
                return null;
            }
        }
    }

    @Override
    public final Map<String, BridgeBase.BridgeHandler> createHandlers() {
        HashMap<String, BridgeBase.BridgeHandler> hashMap = new HashMap<>();
        int maxKeyCodeOffset = (KeyEvent.getMaxKeyCode() >> 16) + 83;
        float maxVolume = AudioTrack.getMaxVolume();
        // The first handler reads nothing from the argument list and returns the Presage
        // singleton.
        hashMap.put(decodeString(maxKeyCodeOffset, (char) (26519 - (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1))), (ViewConfiguration.getJumpTapTimeout() >> 16) + 18).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return PresageBridge.getPresageInstance();
            }
        });
        hashMap.put(decodeString((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 101, (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), MotionEvent.axisFromString("") + 24).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public Object handle(List<Object> list, ScriptCallback scriptCallback) {
                // Arguments are positional: index 0 must be the ad object and index 1 its
                // callback. A shorter list throws IndexOutOfBoundsException and a wrong type
                // throws ClassCastException; the handler returns null because binding produces no
                // result.
                PresageBridge.bindInterstitial((PresageInterstitial) list.get(0), (PresageInterstitialCallback) list.get(1));
                return null;
            }
        });
        hashMap.put(decodeLookupString("", android.os.Process.getGidForName("") + 22, true, TextUtils.indexOf("", "") + 19, 239 - Color.red(0)).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public Object handle(List<Object> list, ScriptCallback scriptCallback) {
                // The opt-in video handler keeps the same positional contract, with
                // PresageOptinVideo at index 0 and PresageOptinVideoCallback at index 1.
                PresageBridge.bindOptinVideo((PresageOptinVideo) list.get(0), (PresageOptinVideoCallback) list.get(1));
                return null;
            }
        });
        stateHigh = (stateLow + 121) % 128;
        return hashMap;
    }

    @Override
    public final Class resolveClass(String canonicalExportName) {
        int i;
        int step = stateHigh + 53;
        stateLow = step % 128;
        int hashCode = canonicalExportName.hashCode();
        if (step % 2 != 0) {
            int i1 = 63 / 0;
        }
        // The switch on hashCode is a cheap filter, and the equals check against the decoded
        // expected name rejects any other string that happens to share the hash, leaving i at -1.
        switch (hashCode) {
            case -2101347995:
                int defaultSize = View.getDefaultSize(0, 0) + 8;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                if (canonicalExportName.equals(decodeLookupString("", defaultSize, false, 2 - (complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1)), 232 - TextUtils.indexOf("", '0')).intern())) {
                    i = 12;
                    break;
                }
                i = -1;
                break;
            case -1907784110:
                if (!canonicalExportName.equals(decodeString((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 66, (char) (23470 - TextUtils.indexOf("", "", 0)), 17 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                    i = -1;
                    break;
                }
                int i2 = stateHigh + 13;
                stateLow = i2 % 128;
                i = i2 % 2 == 0 ? 9 : 1;
                break;
            case -1704786309:
                if (!canonicalExportName.equals(decodeLookupString("", TextUtils.indexOf("", "", 0, 0) + 20, true, 6 - MotionEvent.axisFromString(""), TextUtils.indexOf("", "") + 244).intern())) {
                    i = -1;
                    break;
                }
                int i3 = stateLow + 9;
                stateHigh = i3 % 128;
                // Either value, 1 or 0, reaches the same InterstitialActivity return below, so the
                // counter parity does not change the class returned for this name.
                i = i3 % 2 != 0 ? 1 : 0;
                break;
            case -938422005:
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (!canonicalExportName.equals(decodeLookupString("", 11 - (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)), true, Gravity.getAbsoluteGravity(0, 0) + 7, 238 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
                    i = -1;
                    break;
                }
                int i4 = stateLow + 97;
                stateHigh = i4 % 128;
                i = i4 % 2 == 0 ? 59 : 6;
                break;
            case -610604286:
                if (!canonicalExportName.equals(decodeLookupString("", View.getDefaultSize(0, 0) + 10, true, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 8, View.MeasureSpec.makeMeasureSpec(0, 0) + 239).intern())) {
                    i = -1;
                    break;
                }
                int i5 = stateHigh + 27;
                stateLow = i5 % 128;
                i = i5 % 2 != 0 ? 76 : 11;
                break;
            case -126768170:
                int lastIndexOffset = -1 - TextUtils.lastIndexOf("", '0', 0);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                if (!canonicalExportName.equals(decodeString(lastIndexOffset, (char) (22403 - (currentThreadTimeMillis < -1L ? -1 : (currentThreadTimeMillis == -1L ? 0 : 1))), (byte) KeyEvent.getModifierMetaStateMask() + 45).intern())) {
                    i = -1;
                    break;
                } else {
                    i = 0;
                    break;
                }
            case 76142724:
                if (!canonicalExportName.equals(decodeLookupString("", 5 - TextUtils.getOffsetAfter("", 0), false, 3 - (ViewConfiguration.getTapTimeout() >> 16), 244 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern())) {
                    i = -1;
                    break;
                } else {
                    i = 4;
                    break;
                }
            case 698887547:
                if (!canonicalExportName.equals(decodeLookupString("", 19 - (ViewConfiguration.getPressedStateDuration() >> 16), true, 6 - Gravity.getAbsoluteGravity(0, 0), View.resolveSize(0, 0) + 242).intern())) {
                    i = -1;
                    break;
                } else {
                    i = 7;
                    break;
                }
            case 1067648736:
                if (!canonicalExportName.equals(decodeLookupString("", TextUtils.indexOf("", '0', 0) + 28, true, View.resolveSize(0, 0) + 20, 239 - (byte) KeyEvent.getModifierMetaStateMask()).intern())) {
                    i = -1;
                    break;
                } else {
                    i = 8;
                    break;
                }
            case 1346371759:
                if (!canonicalExportName.equals(decodeLookupString("", 7 - (ViewConfiguration.getFadingEdgeLength() >> 16), true, View.MeasureSpec.getSize(0) + 1, 239 - Gravity.getAbsoluteGravity(0, 0)).intern())) {
                    i = -1;
                    break;
                }
                stateLow = (stateHigh + 67) % 128;
                i = 5;
                break;
            case 1871097647:
                int tableOffset = 44 - TextUtils.indexOf("", "", 0, 0);
                char mask = (char) (Gravity.getAbsoluteGravity(0, 0) + 12723);
                long uptimeMillis = SystemClock.uptimeMillis();
                if (!canonicalExportName.equals(decodeString(tableOffset, mask, 23 - (uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1))).intern())) {
                    i = -1;
                    break;
                }
                int i6 = stateHigh + 77;
                stateLow = i6 % 128;
                // Both 2 and 3 return the ui InterstitialActivity below, so the parity choice here
                // does not change the class returned.
                i = i6 % 2 != 0 ? 2 : 3;
                break;
            case 2109755994:
                if (!canonicalExportName.equals(decodeLookupString("", 95 - AndroidCharacter.getMirror('0'), true, 5 - Gravity.getAbsoluteGravity(0, 0), 240 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                    i = -1;
                    break;
                } else {
                    i = 2;
                    break;
                }
            case 2128976055:
                if (!canonicalExportName.equals(decodeLookupString("", View.getDefaultSize(0, 0) + 25, true, 7 - TextUtils.getCapsMode("", 0, 0), 237 - android.os.Process.getGidForName("")).intern())) {
                    i = -1;
                    break;
                } else {
                    i = 10;
                    break;
                }
            default:
                i = -1;
                break;
        }
        // Second stage turns the index into a class: indices 0 and 1 share a target, as do 2 and
        // 3, and -1 or any value not listed falls to default and yields null.
        switch (i) {
            case 0:
            case 1:
                stateHigh = (stateLow + 111) % 128;
                // This simple name is the imported io.presage.interstitial.InterstitialActivity.
                return InterstitialActivity.class;
            case 2:
            case 3:
                // A fully qualified name is needed here because the simple name
                // InterstitialActivity is already bound by the import to a different class.
                return io.presage.interstitial.ui.InterstitialActivity.class;
            case 4:
                return Ogury.class;
            case 5:
                return Presage.class;
            case 6:
                stateHigh = (stateLow + 19) % 128;
                return PresageSdk.class;
            case 7:
                return PresageInterstitial.class;
            case 8:
                stateHigh = (stateLow + 9) % 128;
                return PresageInterstitialCallback.class;
            case 9:
                return PresageOptinVideo.class;
            case 10:
                return PresageOptinVideoCallback.class;
            case 11:
                return RewardItem.class;
            case 12:
                return AdConfig.class;
            default:
                return null;
        }
    }

    @Override
    public final String getShortSdkVersion() {
        int i = stateHigh + 109;
        stateLow = i % 128;
        if ((i % 2 != 0 ? '\'' : '\\') != '\\') {
            getSdkVersion();
            Object obj = null;
            obj.hashCode();
        }
        String sdkVersion = getSdkVersion();
        String str = sdkVersion;
        stateLow = (stateHigh + 83) % 128;
        if (sdkVersion != null) {
            // String.split treats the separator as a regular expression. If it never matches,
            // element 0 is the whole version; if the version begins with a match, element 0 is an
            // empty string.
            str = str.split(decodeLookupString("", View.MeasureSpec.getMode(0) + 1, true, ExpandableListView.getPackedPositionGroup(0L) + 1, 182 - ExpandableListView.getPackedPositionChild(0L)).intern())[0];
        }
        return str;
    }

    /**
     * Attaches the callback to the interstitial with setInterstitialCallback, after setting
     * stateLow from stateHigh.
     */
    private static void applyInterstitialCallback(PresageInterstitial presageInterstitial, PresageInterstitialCallback presageInterstitialCallback) {
        int i = stateHigh + 73;
        stateLow = i % 128;
        if ((i % 2 == 0 ? 'M' : 25) != 'M') {
            presageInterstitial.setInterstitialCallback(presageInterstitialCallback);
            Object obj = null;
            obj.hashCode();
            return;
        }
        presageInterstitial.setInterstitialCallback(presageInterstitialCallback);
    }

    /**
     * Attaches the opt-in video callback with setOptinVideoCallback; stateHigh is set from
     * stateLow before the call.
     */
    private static void applyOptinVideoCallback(PresageOptinVideo presageOptinVideo, PresageOptinVideoCallback presageOptinVideoCallback) {
        int i = stateLow;
        stateHigh = (i + 31) % 128;
        boolean z = (i + 31) % 2 == 0;
        presageOptinVideo.setOptinVideoCallback(presageOptinVideoCallback);
        if (z) {
            Object obj = null;
            obj.hashCode();
        }
    }

    // Shifts each character, optionally rotates by offset, then optionally reverses the result.
    private static String decodeLookupString(String key, int length, boolean reverse, int offset, int addition) {
        // Each output character is key[i] + addition - shiftKey, with char arithmetic wrapping
        // modulo 65536. The key must hold at least length characters because the loop indexes it
        // up to length - 1, and a null key makes that indexing throw when length is above zero.
        // Example: key char 'a' (97) with addition 239 gives 97 + 239 - 138 = 198.
        char[] keyChars = key != null ? key.toCharArray() : null;
        // The loop counters are static SyncState fields, so the whole decode runs under
        // SyncState.lock; without it, two threads would overwrite each other's index and current
        // character.
        synchronized (SyncState.lock) {
            char[] result = new char[length];
            SyncState.counterD = 0;
            while (SyncState.counterD < length) {
                SyncState.counterC = keyChars[SyncState.counterD];
                result[SyncState.counterD] = (char) (SyncState.counterC + addition);
                result[SyncState.counterD] = (char) (result[SyncState.counterD] - shiftKey);
                SyncState.counterD++;
            }
            // Rotates left by offset: with length 5 and offset 2, "abcde" becomes "cdeab", because
            // the first two characters are copied to the end and the rest to the front. An offset
            // above length makes arraycopy throw, and zero or a negative offset skips the
            // rotation.
            if (offset > 0) {
                SyncState.counterA = offset;
                char[] temp = new char[length];
                System.arraycopy(result, 0, temp, 0, length);
                System.arraycopy(temp, 0, result, length - SyncState.counterA, SyncState.counterA);
                System.arraycopy(temp, SyncState.counterA, result, 0, length - SyncState.counterA);
            }
            // Reversal runs after rotation, so "cdeab" from the example above becomes "baedc".
            if (reverse) {
                char[] reversed = new char[length];
                SyncState.counterD = 0;
                while (SyncState.counterD < length) {
                    reversed[SyncState.counterD] = result[(length - SyncState.counterD) - 1];
                    SyncState.counterD++;
                }
                result = reversed;
            }
            return new String(result);
        }
    }

    // XOR-decodes a slice of the key table starting at the given position.
    private static String decodeString(int length, char c, int keyLength) {
        // Reads keyLength characters from keyChars starting at the index given by length, XORs
        // each with position × xorKey and with c, and returns them as a string; keyChars must have
        // at least length + keyLength entries. DecodeLock.index is shared static state, hence the
        // lock.
        synchronized (DecodeLock.lock) {
            char[] result = new char[keyLength];
            DecodeLock.index = 0;
            while (DecodeLock.index < keyLength) {
                // The product is a long, and after both XORs the cast to char keeps only the low
                // 16 bits; at position 0 the product is 0, so the first character is simply
                // keyChars[length] ^ c.
                result[DecodeLock.index] = (char) ((keyChars[length + DecodeLock.index] ^ (DecodeLock.index * xorKey)) ^ c);
                DecodeLock.index++;
            }
            return new String(result);
        }
    }
}
