/*
 * Supplies a key name and a tracker name from par, a MyTargetInfoValue wrapping the key name, and
 * the MyTargetManager class. The public methods update the counters cursor and index from each
 * other modulo 128, and the two name getters choose par arguments by parity. par treats two char
 * arrays as four-slot states, perturbs them with its char and int arguments, and produces one
 * keystream char per input char while holding DecodeState4.lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.util.TypedValue;

import com.my.target.common.MyTargetManager;

public final class VibrationModule extends StringSourceBase {

    @Override
    public final String getKeyName() {
        int i = VibrationModule.cursor + 49;
        VibrationModule.index = i % 128;
        float f = i % 2 != 0 ? TypedValue.complexToFloat(1) : TypedValue.complexToFloat(0);
        // The float's sign becomes the char given to par: 1, 0, or for a negative value -1 cast to
        // char, which is 0xFFFF.
        String intern = par("", (char) (f > 0.0f ? 1 : (f == 0.0f ? 0 : -1)),
                "", TextUtils.indexOf("", "", 0), "").intern();
        int i2 = VibrationModule.cursor + 105;
        VibrationModule.index = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return intern;
    }

    @Override
    public final BridgeBase createInfoValue() {
        MyTargetInfoValue myTargetInfoValue = new MyTargetInfoValue(getKeyName());
        int i = VibrationModule.cursor + 3;
        VibrationModule.index = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return myTargetInfoValue;
    }

    @Override
    public final String getTrackerName() {
        int i = VibrationModule.cursor + 51;
        VibrationModule.index = i % 128;

        char c;
        int i2;
        if (i % 2 != 0) {
            c = (char) TextUtils.indexOf("", "", 0, 1);
            i2 = 106;
        } else {
            c = (char) TextUtils.indexOf("", "", 0, 0);
            i2 = 48;
        }

        return par("", c, "", -1 - TextUtils.indexOf("", (char) i2, 0), "").intern();
    }

    @Override
    public final Class getSdkClass() {
        VibrationModule.cursor = (VibrationModule.index + 35) % 128;
        VibrationModule.index = (VibrationModule.cursor + 87) % 128;
        return MyTargetManager.class;
    }

    private static int cursor = 1;
    private static int delta;
    private static int index;

    private static long longMask;

    private static char charMask;

    static {
        VibrationModule.charMask = (char) 4256;
    }

    // Decodes an obfuscated string with a multiply-with-carry keystream seeded from str3 and str2.
    private static String par(String str, char c, String str2, int j, String str3) {
        char[] chars;
        char[] chars2;
        if (str3 == null) {
            chars = null;
        } else {
            chars = str3.toCharArray();
        }
        if (str2 == null) {
            chars2 = null;
        } else {
            chars2 = str2.toCharArray();
        }
        char[] chars3;
        if (str == null) {
            chars3 = null;
        } else {
            chars3 = str.toCharArray();
        }
        synchronized (DecodeState4.lock) {
            // A null str3 or str2 throws NullPointerException here; even for an empty str, str3
            // needs one char and str2 three, for the writes just below.
            char[] cArr = (char[]) chars.clone();
            char[] cArr2 = (char[]) chars2.clone();
            cArr[0] = (char) (c ^ cArr[0]);
            cArr2[2] = (char) (cArr2[2] + j);
            int length = chars3.length;
            char[] cArr3 = new char[length];
            DecodeState4.decodeIndex = 0;
            while (true) {
                int i = DecodeState4.decodeIndex;
                if (i >= length) {
                    return new String(cArr3);
                }
                int i2 = (i + 2) % 4;
                int i3 = (i + 3) % 4;
                // Step i reads cArr[i % 4] and cArr2[(i + 2) % 4] and writes slot (i + 3) % 4 of
                // both; at i = 0 it writes cArr2[3], which step 1 then reads.
                char c2 = (char) (((cArr[i % 4] * 32718) + cArr2[i2]) % 65535);
                DecodeState4.decodeChar = c2;
                cArr2[i3] = (char) (((cArr[i3] * 32718) + cArr2[i2]) / 65535);
                cArr[i3] = c2;
                // The output is as long as str; each char is the new state value xored with the
                // input char and the three static masks.
                cArr3[i] = (char) (c2 ^ chars3[i] ^ longMask ^ delta ^ charMask);
                DecodeState4.decodeIndex = i + 1;
            }
        }
    }


}
