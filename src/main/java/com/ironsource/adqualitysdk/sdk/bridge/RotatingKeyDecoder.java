/*
 * Supplies a provider's label, name, Info object and SDK class, building the label and name at run
 * time with a keyed character-stream decoder. getLabel and getName each derive a key mask and a
 * carry step from platform values, pass them to decodeRotating, and intern the result.
 * createProvider wraps getLabel's result in a KeyedValueThree. The static counters counterB and
 * counterC are shared by all four methods and rewritten modulo 128 on each call, so which branch a
 * method takes depends on the calls made before it.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import io.bidmachine.BidMachine;

public final class RotatingKeyDecoder extends BaseProvider {
    /**
     * Together with seedA and seedB, XORed into every decoded char; the final char cast keeps only
     * the low 16 bits of this long.
     */
    private static long longKey;
    private static int seedA;
    private static char seedB = '\u6cd9';
    private static int counterB = 1;
    private static int counterC = 0;

    // Rolling multiply-with-carry key stream XORed over the input
    private static String decodeRotating(String encoded, char keyMask, String carrySource, int carryStep, String keySource) {
        char[] keyChars = keySource != null ? keySource.toCharArray() : null;
        char[] initialA = carrySource != null ? carrySource.toCharArray() : null;
        char[] data = encoded != null ? encoded.toCharArray() : null;
        synchronized (XorDecodeState.lock) {
            char[] keys = keyChars.clone();
            char[] carries = initialA.clone();
            keys[0] = (char) (keyMask ^ keys[0]);
            carries[2] += (char) carryStep;
            int length = data.length;
            char[] result = new char[length];
            XorDecodeState.decodeIndex = 0;
            while (true) {
                int index = XorDecodeState.decodeIndex;
                if (index < length) {
                    int carryIndex = (index + 2) % 4;
                    int nextIndex = (index + 3) % 4;
                    int product = keys[index % 4] * 32718;
                    char carry = carries[carryIndex];
                    char mixed = (char) ((product + carry) % 65535);
                    XorDecodeState.decodeChar = mixed;
                    // The next carry must be taken from keys[nextIndex] before the next line
                    // overwrites that slot. For example, keys[3]=3 with carry 5 gives
                    // (98154+5)/65535 = 1.
                    carries[nextIndex] = (char) ((keys[nextIndex] * 32718 + carry) / 65535);
                    keys[nextIndex] = mixed;
                    result[index] = (char) (mixed ^ data[index] ^ longKey ^ seedA ^ seedB);
                    XorDecodeState.decodeIndex = index + 1;
                } else {
                    break;
                }
            }

            return new String(result);
        }
    }

    @Override
    public final String getLabel() {
        counterB = (counterC + 103) % 128;
        // This local shadows the static seedA, so it reaches decodeRotating only as keyMask, and
        // the static field used in the XOR stays unchanged.
        char seedA = counterB % 2 == 0
                ? (char) (-1 % TextUtils.lastIndexOf("", '`', 0, 1))
                : (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
        int iterations = counterB % 2 == 0 ?
                ViewConfiguration.getScrollDefaultDelay() % 5 : ViewConfiguration.getScrollDefaultDelay() >> 16;
        String password = "";
        String salt = "";
        String data = "";
        String s = decodeRotating(password, seedA, salt, iterations, data);
        // Interning makes equal decoded strings share one instance.
        String label = s.intern();
        counterB = (counterC + 1) % 128;
        return label;
    }

    @Override
    public final Info createProvider() {
        // getLabel runs first, so its counter writes happen before the counterB update below.
        KeyedValueThree keyedValueThree = new KeyedValueThree(
                getLabel());
        int s = counterC + 17;
        counterB = s % 128;
        if (s % 2 == 0) {
            int zero = 89 / 0;
        }
        return keyedValueThree;
    }

    @Override
    public final String getName() {
        int s = counterB + 23;
        counterC = s % 128;
        // Color.blue takes the low 8 bits and Color.green the next 8. An odd s gives channel 1, so
        // keyMask is 1 and carryStep is 0. An even s gives 0 for both.
        int channel = s % 2 != 0 ? 1 : 0;
        char seedA = (char) Color.blue(channel);
        int iterations = Color.green(channel);
        String password = "";
        String salt = "";
        String data = "";
        String p = decodeRotating(password, seedA, salt, iterations, data);
        String name = p.intern();
        return name;
    }

    @Override
    public final Class getSdkClass() {
        int s = counterC + 75;
        counterB = s % 128;
        Class cls;
        if (s % 2 == 0) {
            cls = BidMachine.class;
            int zero = 83 / 0;
        } else {
            cls = BidMachine.class;
        }
        return cls;
    }
}
