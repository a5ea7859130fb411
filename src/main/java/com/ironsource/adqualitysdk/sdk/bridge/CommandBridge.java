/*
 * Holds a set of per-instance string attributes and exposes them to a script layer through invoke,
 * which resolves a command name to one getter, one setter or a JSON snapshot. The attributes are a
 * bundle id, country, platform, version, ad id, device id, session token, user id and app key,
 * plus name, extra and payload. invoke compares the incoming name with strings rebuilt at call
 * time by decodeChars or decodeString from static tables, then dispatches on the resulting index.
 * Every accessor also rewrites the static counters stateIndex and stateCounter, which all
 * instances share, so call order across instances affects the branches that test their parity.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandBridge extends FunctionArgs implements MethodInvoker {

    /**
     * Shared by every instance and never reset; each accessor stores (other counter + a constant)
     * % 128 here, and since both start non-negative and only positive constants are added, the
     * value stays in 0..127.
     */
    private static int stateIndex;
    /**
     * Starts at 1 while stateIndex starts at 0, so on the first accessor call the two counters
     * already differ in parity.
     */
    private static int stateCounter = 1;
    /**
     * Source characters for decodeString; each call copies a slice of this array chosen by its
     * int[] argument.
     */
    private static char[] charTable = new char[]{};
    /**
     * Added to every table index in decodeChars, so callers pass start values that are offset by
     * this base.
     */
    private static int decodeBase = -908852115;
    private static short[] shortTable;
    /**
     * Added to firstChar in decodeChars to produce the first output character.
     */
    private static int decodeKey = 867985634;
    /**
     * decodeChars prefers this table; shortTable is read only when this reference is null.
     */
    private static byte[] byteTable = new byte[]{};
    /**
     * Added to the requested length in decodeChars; the sum is the number of characters emitted.
     */
    private static int decodeOffset = 40;
    /**
     * Each attribute field is written only by its setter through invoke and starts as null, so a
     * getter called before its setter returns null.
     */
    private String adId;
    private String bundleId;
    private String country;
    private String deviceId;
    private String extra;
    private String name;
    private String platform;
    private String sessionToken;
    private String userId;
    private String version;
    private String payload;
    private String appKey;

    private String getAdId() {
        String str = this.adId;
        // The field is read before the counter update, so the returned value does not depend on
        // the counter.
        stateCounter = (stateIndex + 119) % 128;
        return str;
    }

    private void setSessionToken(String str) {
        // The counter is captured before the write so that the second update below is derived from
        // the value on entry, not from the intermediate stateIndex.
        int counter = stateCounter;
        stateIndex = (counter + 15) % 128;
        this.sessionToken = str;
        // The field is assigned before this parity check runs, so the new value is stored
        // whichever way the branch goes.
        if (stateIndex % 2 != 0) {
            throw null;
        }
        stateIndex = (counter + 27) % 128;
    }

    private void setAdId(String str) {
        int counter = stateCounter;
        stateIndex = (counter + 45) % 128;
        // As in the other setters, the assignment happens before any parity test, so the field
        // holds the argument even when the method does not return normally.
        this.adId = str;
        if (stateIndex % 2 != 0) {
            throw null;
        }
        // The second update reuses the counter captured on entry plus 9, so stateIndex ends as
        // (entry + 9) % 128 regardless of the first step.
        counter += 9;
        stateIndex = counter % 128;
        if (counter % 2 != 0) {
            int i = 43 / 0;
        }
    }

    private String getSessionToken() {
        String str = this.sessionToken;
        stateCounter = (stateIndex + 15) % 128;
        return str;
    }

    private void setPlatform(String str) {
        stateCounter = (stateIndex + 75) % 128;
        // Stored before the check on stateCounter, which was just set to (stateIndex + 75) % 128.
        this.platform = str;
        if (stateCounter % 2 == 0) {
            int i = 29 / 0;
        }
    }

    private void setCountry(String str) {
        stateIndex = (stateCounter + 17) % 128;
        this.country = str;
        if (stateIndex % 2 != 0) {
            throw null;
        }
    }

    private String getBundleId() {
        // Read before the counter update; the value returned is the field as it was on entry.
        String str = this.bundleId;
        stateCounter = (stateIndex + 107) % 128;
        if (stateCounter % 2 == 0) {
            throw null;
        }
        return str;
    }

    /**
     * Declared as Object although the field is a String; invoke stores the result in an Object, so
     * callers see the same reference either way.
     */
    private Object getExtra() {
        String str = this.extra;
        stateCounter = (stateIndex + 17) % 128;
        // This update chains off the stateCounter value written on the previous line, so both
        // counters change on every call.
        stateIndex = (stateCounter + 107) % 128;
        if (stateIndex % 2 != 0) {
            throw null;
        }
        return str;
    }

    private void setBundleId(String str) {
        // Both updates derive from stateIndex on entry, so stateCounter ends as (entry + 15) % 128
        // and the intermediate (entry + 95) value only feeds the parity test.
        int index = stateIndex;
        stateCounter = (index + 95) % 128;
        this.bundleId = str;
        if (stateCounter % 2 == 0) {
            throw null;
        }
        stateCounter = (index + 15) % 128;
    }

    /**
     * Builds a fresh object on each call from nine of the fields; name, extra and payload are
     * never included. putOpt skips null values, so an attribute that was never set is absent from
     * the output rather than present as JSON null.
     */
    private JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.putOpt(JsonKeys.BUNDLE_ID, this.bundleId);
            jSONObject.putOpt(JsonKeys.COUNTRY, this.country);
            jSONObject.putOpt(JsonKeys.PLATFORM, this.platform);
            jSONObject.putOpt(JsonKeys.VERSION, this.version);
            jSONObject.putOpt(JsonKeys.AD_ID, this.adId);
            jSONObject.putOpt(JsonKeys.DEVICE_ID, this.deviceId);
            jSONObject.putOpt(JsonKeys.SESSION_TOKEN, this.sessionToken);
            jSONObject.putOpt(JsonKeys.USER_ID, this.userId);
            jSONObject.putOpt(JsonKeys.APP_KEY, this.appKey);
        } catch (JSONException ignored) {
        }
        // The counter is advanced after the object is complete, so the parity test below does not
        // affect which keys were written.
        stateIndex = (stateCounter + 115) % 128;
        if (stateIndex % 2 != 0) {
            int i = 45 / 0;
        }
        return jSONObject;
    }

    private Object getPayload() {
        // The counter is tested before the field is read, so payload is returned only on the
        // branch where the test passes.
        stateIndex = (stateCounter + 55) % 128;
        if (stateIndex % 2 != 0) {
            throw null;
        }
        return this.payload;
    }

    private void setName(String str) {
        // Like the other setters, the name is stored before the parity test, so the field keeps
        // the new value either way.
        stateIndex = (stateCounter + 109) % 128;
        this.name = str;
        if (stateIndex % 2 != 0) {
            int i = 3 / 0;
        }
    }

    private void setPayload(String str) {
        // stateCounter here is derived from stateIndex, the reverse of setName; the two setters
        // therefore update different counters.
        stateCounter = (stateIndex + 39) % 128;
        this.payload = str;
        if (stateCounter % 2 == 0) {
            throw null;
        }
    }

    private String getDeviceId() {
        // The sum is tested for parity before reducing it, which gives the same parity as the
        // reduced value because 128 is even.
        int next = stateIndex + 13;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        // The field is read only after the parity test; stateIndex then follows from the counter
        // just written.
        String str = this.deviceId;
        stateIndex = (stateCounter + 5) % 128;
        return str;
    }

    private void setAppKey(String str) {
        // App key is stored after the counter update but before the parity test.
        stateIndex = (stateCounter + 99) % 128;
        this.appKey = str;
        if (stateIndex % 2 != 0) {
            throw null;
        }
    }

    private void setDeviceId(String str) {
        // Both stateIndex updates come from the counter value on entry: first (entry + 97) % 128,
        // then (entry + 51) % 128.
        int counter = stateCounter;
        stateIndex = (counter + 97) % 128;
        this.deviceId = str;
        if (stateIndex % 2 != 0) {
            throw null;
        }
        // Because 97 and 51 are both odd, the two parity tests in this method always see the same
        // parity.
        counter += 51;
        stateIndex = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    private String getUserId() {
        // Captured so that the final stateCounter is (entry + 15) % 128 independent of the
        // intermediate value tested above.
        int index = stateIndex;
        stateCounter = (index + 113) % 128;
        if (stateCounter % 2 == 0) {
            throw null;
        }
        String str = this.userId;
        stateCounter = (index + 15) % 128;
        return str;
    }

    private String getAppKey() {
        // The field is read into a local before the parity test, so the test does not change which
        // value is returned.
        stateIndex = (stateCounter + 57) % 128;
        String str = this.appKey;
        if (stateIndex % 2 != 0) {
            int i = 32 / 0;
        }
        return str;
    }

    private void setUserId(String str) {
        // stateIndex ends as (entry + 23) % 128; the intermediate (entry + 105) value only feeds
        // the parity check.
        int counter = stateCounter;
        stateIndex = (counter + 105) % 128;
        this.userId = str;
        if (stateIndex % 2 != 0) {
            int i = 59 / 0;
        }
        stateIndex = (counter + 23) % 128;
    }

    private String getPlatform() {
        // The unreduced sum is tested below; its parity matches next % 128 because 128 is even.
        int next = stateIndex + 63;
        stateCounter = next % 128;
        String str = this.platform;
        if (next % 2 == 0) {
            int i = 29 / 0;
        }
        // After a passing test, stateIndex is derived from the stateCounter just written, so both
        // counters move on each call.
        stateIndex = (stateCounter + 93) % 128;
        return str;
    }

    private String getCountry() {
        // Updates both counters in sequence and performs no parity test, so this getter always
        // returns the field.
        stateCounter = (stateIndex + 33) % 128;
        String str = this.country;
        stateIndex = (stateCounter + 21) % 128;
        return str;
    }

    private void setExtra(String str) {
        // The value is stored between the two counter updates; the test runs on the second, which
        // depends on the first.
        stateIndex = (stateCounter + 5) % 128;
        this.extra = str;
        stateCounter = (stateIndex + 97) % 128;
        if (stateCounter % 2 == 0) {
            throw null;
        }
    }

    private void setVersion(String str) {
        // Same pattern as setExtra with different constants: stateIndex from stateCounter, then
        // stateCounter from the new stateIndex.
        stateIndex = (stateCounter + 57) % 128;
        this.version = str;
        stateCounter = (stateIndex + 7) % 128;
        if (stateCounter % 2 == 0) {
            throw null;
        }
    }

    private String getVersion() {
        // Only the version getter tests the counter before returning the field directly without
        // reading it into a local first.
        stateIndex = (stateCounter + 47) % 128;
        if (stateIndex % 2 != 0) {
            throw null;
        }
        return this.version;
    }

    private Object getName() {
        // Like getCountry, this getter performs no parity test, so it always returns the stored
        // name.
        String str = this.name;
        stateIndex = (stateCounter + 9) % 128;
        stateCounter = (stateIndex + 27) % 128;
        return str;
    }

    // Rebuilds a string from the byte or short lookup table, each char relative to the previous one.
    private static String decodeChars(int start, short delta, int firstChar, byte key, int length) {
        // All per-character state lives in the shared fields of DecodeState2, so the whole decode
        // runs under its lock to keep concurrent calls from interleaving those fields.
        String result;
        synchronized (DecodeState2.lock) {
            StringBuilder sb = new StringBuilder();
            int offset = decodeOffset;
            // The number of characters to emit is the caller's length plus decodeOffset; callers
            // choose length so that this sum is the intended string length.
            int count = length + offset;
            int fromTable = 0;
            // A sum of exactly -1 acts as a flag: the length is then read from the table at start
            // instead, and fromTable shifts the read position by one.
            if (count == -1) {
                fromTable = 1;
            }
            if (fromTable != 0) {
                byte[] bytes = byteTable;
                if (bytes != null) {
                    // The stored length is also adjusted by decodeOffset, and the cast to byte or
                    // short keeps it within that element type's range.
                    count = (byte) (bytes[decodeBase + start] + offset);
                } else {
                    count = (short) (shortTable[decodeBase + start] + offset);
                }
            }
            // A count of zero or less produces an empty string, since no characters are appended.
            if (count > 0) {
                // The read position starts at the far end of the segment and moves backwards, so
                // table entries are consumed from last to first.
                DecodeState2.index = start + count - 2 + decodeBase + fromTable;
                DecodeState2.key = key;
                // The first character comes directly from firstChar plus decodeKey, not from the
                // table, which is why the loop starts counting at 1.
                sb.append(DecodeState2.current = (char) (firstChar + decodeKey));
                DecodeState2.previous = DecodeState2.current;
                DecodeState2.count = 1;
                // Each later character is the previous one plus the table entry shifted by delta
                // and XORed with key; for example, if the previous character is 'a' (97) and the
                // shifted, XORed entry is 2, the next character is 'c' (99).
                while (DecodeState2.count < count) {
                    byte[] bytes = byteTable;
                    if (bytes != null) {
                        byte value = bytes[DecodeState2.index--];
                        // The char cast wraps the sum modulo 65536, so negative differences move
                        // the character code downwards.
                        DecodeState2.current = (char) (DecodeState2.previous + ((byte) (value + delta) ^ DecodeState2.key));
                    } else {
                        short value = shortTable[DecodeState2.index--];
                        DecodeState2.current = (char) (DecodeState2.previous + ((short) (value + delta) ^ DecodeState2.key));
                    }
                    sb.append(DecodeState2.current);
                    DecodeState2.previous = DecodeState2.current;
                    DecodeState2.count++;
                }
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Resolves a command name to one accessor and runs it; setters return null, getters return the
     * stored field, and the snapshot command returns a JSONObject.
     */
    @Override
    public final Object invoke(String str, List<Object> list, ScriptCallback scriptCallback) {
        char c = 65535;
        Object obj = null;
        // Maps the command name to an accessor index.
        switch (str.hashCode()) {
            case -2118395364:
                // The hash only narrows the candidates; the equals check against the rebuilt name
                // confirms the match, so two names with the same hash cannot select the wrong
                // accessor.
                if (str.equals(decodeString(new int[0], "", false).intern())) {
                    c = 7;
                }
                break;
            case -2061646392: {
                float maxVolume = AudioTrack.getMaxVolume();
                // Every decodeChars argument here is a fixed offset combined with a platform call
                // on zero or empty input; changing any term changes the rebuilt name and the
                // command stops matching.
                if (str.equals(decodeChars(Color.green(0) + 908852185, (short) ((maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1) + 30), (android.os.Process.getThreadPriority(0) + 20 >> 6) - 867985519, (byte) Color.blue(0), -41 - ExpandableListView.getPackedPositionGroup(0L))
                        .intern())) {
                    stateCounter = (stateIndex + 113) % 128;
                    c = 12;
                }
                break;
            }
            case -1670022962:
                if (str.equals(decodeChars(View.MeasureSpec.makeMeasureSpec(0, 0) + 908852245, (short) (TextUtils.getOffsetBefore("", 0) - 20), -867985519 - TextUtils.getCapsMode("", 0, 0), (byte) TextUtils.getCapsMode("", 0, 0), (KeyEvent.getMaxKeyCode() >> 16) - 41)
                        .intern())) {
                    int next = stateIndex + 29;
                    stateCounter = next % 128;
                    // The chosen index depends on the parity of the shared counter, so the same
                    // name can yield different indices on different calls; an index with no case
                    // in the dispatch switch returns null.
                    c = next % 2 == 0 ? '9' : 20;
                }
                break;
            case -1616003519:
                if (str.equals(decodeString(new int[0], "", true).intern())) {
                    stateIndex = (stateCounter + 31) % 128;
                    c = 3;
                }
                break;
            case -1585083924:
                if (str.equals(decodeString(new int[0], "", false).intern())) {
                    int next = stateIndex + 95;
                    stateCounter = next % 128;
                    // Depending on counter parity this name selects either the extra setter or the
                    // extra getter.
                    c = (char) (next % 2 == 0 ? 5 : 4);
                }
                break;
            case -1581443134: {
                // The decodeChars arguments are computed into locals first, but they are evaluated
                // in the same order as in the inline cases.
                int start = View.combineMeasuredStates(0, 0) + 908852256;
                short delta = (short) (TextUtils.indexOf("", '0', 0) + 71);
                int firstChar = -867985531 - (android.os.Process.myPid() >> 22);
                byte key = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
                float length = PointF.length(0.0f, 0.0f);
                if (str.equals(decodeChars(start, delta, firstChar, key, -41 - (length > 0.0f ? 1 : length == 0.0f ? 0 : -1))
                        .intern())) {
                    c = 21;
                }
                break;
            }
            case -1448564938:
                if (str.equals(decodeString(new int[0], "", false).intern())) {
                    c = 19;
                }
                break;
            case -1295434132: {
                int start = 908852267 - TextUtils.indexOf("", "", 0);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                if (str.equals(decodeChars(start, (short) (49 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)), TextUtils.indexOf("", '0', 0, 0) - 867985518, (byte) TextUtils.getCapsMode("", 0, 0), -41 - (android.os.Process.myTid() >> 22))
                        .intern())) {
                    c = 22;
                }
                break;
            }
            case -1207642840: {
                int start = TextUtils.lastIndexOf("", '0') + 908852151;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (str.equals(decodeChars(start, (short) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 101), -867985471 - AndroidCharacter.getMirror('0'), (byte) (ViewConfiguration.getScrollBarFadeDuration() >> 16), 7 - AndroidCharacter.getMirror('0'))
                        .intern())) {
                    c = 6;
                }
                break;
            }
            case -1027873480: {
                int start = Drawable.resolveOpacity(0, 0) + 908852165;
                short delta = (short) (TextUtils.indexOf("", '0') - 1);
                int firstChar = -867985519 - View.getDefaultSize(0, 0);
                byte key = (byte) Color.blue(0);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (str.equals(decodeChars(start, delta, firstChar, key, (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 42)
                        .intern())) {
                    c = 10;
                }
                break;
            }
            case -869156349:
                if (str.equals(decodeString(new int[0], "", false).intern())) {
                    int next = stateCounter + 9;
                    stateIndex = next % 128;
                    // On the even branch this selects the JSON snapshot; the character on the odd
                    // branch has no dispatch case.
                    c = next % 2 != 0 ? 'C' : 24;
                }
                break;
            case -841872307: {
                int start = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 908852122;
                float length = PointF.length(0.0f, 0.0f);
                short delta = (short) ((length > 0.0f ? 1 : length == 0.0f ? 0 : -1) + 34);
                int firstChar = View.resolveSize(0, 0) - 867985519;
                byte key = (byte) (android.os.Process.myTid() >> 22);
                float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                if (str.equals(decodeChars(start, delta, firstChar, key, -41 - (fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1))
                        .intern())) {
                    stateCounter = (stateIndex + 17) % 128;
                    c = 2;
                }
                break;
            }
            case -587837303: {
                long threadTime = SystemClock.currentThreadTimeMillis();
                float minVolume = AudioTrack.getMinVolume();
                if (str.equals(decodeChars(908852214 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1), (short) (78 - (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1)), TextUtils.indexOf("", '0', 0, 0) - 867985518, (byte) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), TextUtils.getTrimmedLength("") - 41)
                        .intern())) {
                    c = 16;
                }
                break;
            }
            case -75693804:
                if (str.equals(decodeString(new int[0], "", true).intern())) {
                    c = 1;
                }
                break;
            case 476302072: {
                int start = 908852281 - View.MeasureSpec.makeMeasureSpec(0, 0);
                short delta = (short) ((ViewConfiguration.getScrollDefaultDelay() >> 16) - 124);
                float minVolume = AudioTrack.getMinVolume();
                int firstChar = -867985531 - (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1);
                byte key = (byte) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                float minVolumeAgain = AudioTrack.getMinVolume();
                if (str.equals(decodeChars(start, delta, firstChar, key, (minVolumeAgain > 0.0f ? 1 : minVolumeAgain == 0.0f ? 0 : -1) - 41)
                        .intern())) {
                    c = 23;
                }
                break;
            }
            case 684328276:
                // This case passes null as the flag string, so decodeString skips its byte-flag
                // step for this name.
                if (str.equals(decodeString(new int[0], null, true).intern())) {
                    c = 13;
                }
                break;
            case 1014959530:
                if (str.equals(decodeString(new int[0], "", false).intern())) {
                    c = 18;
                }
                break;
            case 1076166944:
                if (str.equals(decodeString(new int[0], "", true).intern())) {
                    c = 9;
                }
                break;
            case 1243605525: {
                int start = 908852229 - (ViewConfiguration.getTouchSlop() >> 8);
                short delta = (short) (View.resolveSize(0, 0) - 6);
                long uptimeMillis = SystemClock.uptimeMillis();
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                if (str.equals(decodeChars(start, delta, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 867985532, (byte) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)), -41 - View.resolveSize(0, 0))
                        .intern())) {
                    stateCounter = (stateIndex + 109) % 128;
                    c = 17;
                }
                break;
            }
            case 1330288580: {
                float complexFloat = TypedValue.complexToFloat(0);
                int start = 908852175 - (complexFloat > 0.0f ? 1 : complexFloat == 0.0f ? 0 : -1);
                short delta = (short) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 113);
                float length = PointF.length(0.0f, 0.0f);
                if (str.equals(decodeChars(start, delta, -867985531 - (length > 0.0f ? 1 : length == 0.0f ? 0 : -1), (byte) (android.os.Process.getThreadPriority(0) + 20 >> 6), (ViewConfiguration.getLongPressTimeout() >> 16) - 41)
                        .intern())) {
                    c = 11;
                }
                break;
            }
            case 1390601082: {
                int start = 908852197 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                short delta = (short) (-37 - KeyEvent.normalizeMetaState(0));
                int firstChar = -867985519 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                float maxVolume = AudioTrack.getMaxVolume();
                if (str.equals(decodeChars(start, delta, firstChar, (byte) (1 - (scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1)), -40 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1))
                        .intern())) {
                    c = 14;
                }
                break;
            }
            case 1799130848:
                if (str.equals(decodeChars(908852135 - KeyEvent.normalizeMetaState(0), (short) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 124), Drawable.resolveOpacity(0, 0) - 867985531, (byte) (ViewConfiguration.getFadingEdgeLength() >> 16), -41 - TextUtils.getOffsetAfter("", 0))
                        .intern())) {
                    // This name and the one matched at hash -1585083924 can both select the extra
                    // getter.
                    c = 5;
                }
                break;
            case 1850298156:
                if (str.equals(decodeString(new int[0], "", false).intern())) {
                    int next = stateCounter + 99;
                    stateIndex = next % 128;
                    // On the even branch this selects the version setter; the character on the odd
                    // branch falls through the dispatch switch.
                    c = next % 2 != 0 ? 'Y' : 8;
                }
                break;
            case 1951713542: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (str.equals(decodeChars(908852206 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), (short) (TextUtils.indexOf("", "") + 88), -867985531 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), (byte) (ViewConfiguration.getEdgeSlop() >> 16), -41 - (ViewConfiguration.getDoubleTapTimeout() >> 16))
                        .intern())) {
                    int next = stateCounter + 75;
                    stateIndex = next % 128;
                    c = next % 2 != 0 ? 'j' : 15;
                }
                break;
            }
            case 1984415776: {
                int start = 908852115 - Color.argb(0, 0, 0, 0);
                long threadTime = SystemClock.currentThreadTimeMillis();
                if (str.equals(decodeChars(start, (short) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 101), -867985519 - (ViewConfiguration.getWindowTouchSlop() >> 8), (byte) (ViewConfiguration.getJumpTapTimeout() >> 16), -41 - (android.os.Process.myPid() >> 22))
                        .intern())) {
                    c = 0;
                }
                break;
            }
            default:
                break;
        }
        // Even indices from 0 to 22 are setters that store the first list argument as a String,
        // odd indices from 1 to 23 return the matching field, and 24 returns a new JSON snapshot.
        switch (c) {
            case 0:
                // The argument is extracted by FunctionArgs.getArg with index 0 and type String;
                // the setter assigns whatever it returns.
                setBundleId(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 1:
                obj = getBundleId();
                break;
            case 2:
                setPlatform(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 3:
                obj = getPlatform();
                break;
            case 4:
                setExtra(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 5:
                obj = getExtra();
                break;
            case 6:
                setCountry(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 7:
                obj = getCountry();
                break;
            case 8:
                setVersion(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 9:
                obj = getVersion();
                break;
            case 10:
                setAdId(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 11:
                obj = getAdId();
                break;
            case 12:
                setDeviceId(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 13:
                obj = getDeviceId();
                break;
            case 14:
                setSessionToken(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 15:
                obj = getSessionToken();
                break;
            case 16:
                setUserId(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 17:
                obj = getUserId();
                break;
            case 18:
                setAppKey(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 19:
                obj = getAppKey();
                break;
            case 20:
                setPayload(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 21:
                obj = getPayload();
                break;
            case 22:
                setName(FunctionArgs.getArg(list, 0, String.class));
                break;
            case 23:
                obj = getName();
                break;
            case 24:
                // Each call builds a new JSONObject, so later setter calls do not change a
                // snapshot already returned.
                obj = toJson();
                break;
        }
        // Null for every setter, for an unmatched name and for an index without a case; otherwise
        // the getter's value or the snapshot.
        return obj;
    }

    private static String decodeString(int[] iArr, String str, boolean z) {
        byte[] bArr = null;
        if (str != null) {
            try {
                // Converting up front means an unsupported charset name surfaces as an unchecked
                // exception before the lock is taken.
                bArr = str.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
        }
        char[] cArr;
        // The loop index lives in the shared DecodeState3.index field, so the lock keeps
        // concurrent decodes from corrupting each other's position.
        synchronized (DecodeState3.lock) {
            // Expects at least four entries: the start offset in charTable, the length, a value
            // subtracted from every character, and a rotation amount.
            int i = iArr[0];
            int i2 = iArr[1];
            int i3 = iArr[2];
            int i4 = iArr[3];
            cArr = new char[i2];
            // Copies length characters from charTable beginning at the start offset; these form
            // the working buffer for the steps below.
            System.arraycopy(charTable, i, cArr, 0, i2);
            if (bArr != null) {
                char[] cArr2 = new char[i2];
                char c = 0;
                for (DecodeState3.index = 0; DecodeState3.index < i2; DecodeState3.index++) {
                    // Each output character is twice the source character plus one when the flag
                    // byte is 1, minus the previous output character; for example, source 50, flag
                    // 1 and previous 10 give 100 + 1 - 10 = 91.
                    if (bArr[DecodeState3.index] == (byte) 1) {
                        cArr2[DecodeState3.index] = (char) ((cArr[DecodeState3.index] << 1) + 1 - c);
                    } else {
                        cArr2[DecodeState3.index] = (char) ((cArr[DecodeState3.index] << 1) - c);
                    }
                    c = cArr2[DecodeState3.index];
                }
                cArr = cArr2;
            }
            // Rotates the buffer left by i4: the first i4 characters move to the end, so "abcde"
            // with i4 = 2 becomes "cdeab".
            if (i4 > 0) {
                char[] cArr3 = new char[i2];
                System.arraycopy(cArr, 0, cArr3, 0, i2);
                System.arraycopy(cArr3, 0, cArr, i2 - i4, i4);
                System.arraycopy(cArr3, i4, cArr, 0, i2 - i4);
            }
            // The reversal runs after the rotation, so the two steps do not commute; swapping
            // their order would produce a different string.
            if (z) {
                char[] reversed = new char[i2];
                int i5 = i2 - 1;
                for (DecodeState3.index = 0; DecodeState3.index < i2; DecodeState3.index++) {
                    reversed[DecodeState3.index] = cArr[i5 - DecodeState3.index];
                }
                cArr = reversed;
            }
            // Subtracts iArr[2] from each character as the last step; a value of zero or less
            // skips the subtraction entirely.
            if (i3 > 0) {
                for (DecodeState3.index = 0; DecodeState3.index < i2; DecodeState3.index++) {
                    cArr[DecodeState3.index] = (char) (cArr[DecodeState3.index] - iArr[2]);
                }
            }
            str = new String(cArr);
        }
        return str;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original exception propagates
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(e) so
        // the compiler treats that path as ending there.
        throw (T) thrown;
    }
}
