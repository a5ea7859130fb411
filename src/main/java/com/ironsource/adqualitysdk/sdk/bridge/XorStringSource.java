/*
 * Provides a label, name, Info object and SDK class for one provider, decoding the label and name
 * by XORing each char with key*position and a fixed long. decodeXor keeps its key and position in
 * PrefStore's static fields under PrefStore.lock, shared with other decoders that lock it.
 * counterA and counterB are shared by all methods and updated modulo 128, and createProvider wraps
 * getLabel's result in KeyedValueTwo.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.ViewConfiguration;

import com.fyber.FairBid;

public final class XorStringSource extends BaseProvider {
    private static long longKey = -2651844396521959229L;
    private static int counterA = 0;
    private static int counterB = 1;

    // XORs each char with a position-dependent key and longKey
    private static String decodeXor(String encoded, int key) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        synchronized (PrefStore.lock) {
            PrefStore.primaryCount = key;
            char[] data = new char[chars.length];
            PrefStore.secondaryCount = 0;
            while (true) {
                if (PrefStore.secondaryCount < chars.length) {
                    data[PrefStore.secondaryCount] = (char) ((long) chars[PrefStore.secondaryCount] ^ (long) (PrefStore.primaryCount * PrefStore.secondaryCount) ^ longKey);
                    PrefStore.secondaryCount++;
                } else {
                    break;
                }
            }
            return new String(data);
        }
    }

    @Override
    public final String getLabel() {
        counterA = (counterB + 61) % 128;
        // The shifted tap timeout is 0 for timeouts below 65536, giving key 54601.
        String password = decodeXor("", 54601 - (ViewConfiguration.getTapTimeout() >> 16));
        String label = password.intern();
        int next = counterA + 123;
        counterB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return label;
    }

    @Override
    public final Info createProvider() {
        KeyedValueTwo keyedValueTwo = new KeyedValueTwo(
                getLabel());
        counterB = (counterA + 27) % 128;
        return keyedValueTwo;
    }

    @Override
    public final String getName() {
        counterB = (counterA + 99) % 128;
        // A touch slop below 256 shifts to 0, giving key 37171.
        String simple = decodeXor("", 37171 - (ViewConfiguration.getWindowTouchSlop() >> 8));
        String name = simple.intern();
        counterA = (counterB + 3) % 128;
        return name;
    }

    @Override
    public final Class getSdkClass() {
        // counterB is written twice from this one read, ending as (counterA+13) % 128.
        int current = counterA;
        int s = current + 69;
        counterB = s % 128;
        Class cls;
        if (s % 2 == 0) {
            cls = FairBid.class;
            int zero = 66 / 0;
        } else {
            cls = FairBid.class;
        }
        current += 13;
        counterB = current % 128;
        if (current % 2 == 0) {
            int zero = 8 / 0;
        }
        return cls;
    }
}
