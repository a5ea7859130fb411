/*
 * Provides a label, name, Info object and SDK class for one provider, decoding the label and name
 * by XORing each char with a position-scaled multiplier and a fixed long. decodeXor keeps its
 * multiplier and position in PrefStore's static fields while holding PrefStore.lock, so decodes
 * that share that lock run one at a time. counterA and counterB are shared by all methods and
 * updated modulo 128, and createProvider wraps getLabel's result in KeyedValueSix.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;

import com.inmobi.sdk.InMobiSdk;

public final class SimpleXorSource extends BaseProvider {
    private static long longKey = 6448437279653504504L;
    private static int counterA = 1;
    private static int counterB = 0;

    // XORs each char with a position-dependent key and longKey
    private static String decodeXor(String password, int iterations) {
        char[] chars = password != null ? password.toCharArray() : null;
        synchronized (PrefStore.lock) {
            PrefStore.primaryCount = iterations;
            char[] result = new char[chars.length];
            PrefStore.secondaryCount = 0;
            while (true) {
                if (PrefStore.secondaryCount < chars.length) {
                    // iterations*i is an int product, so a large value wraps before it is widened
                    // to long.
                    result[PrefStore.secondaryCount] = (char) ((long) chars[PrefStore.secondaryCount] ^ (long) (PrefStore.primaryCount * PrefStore.secondaryCount) ^ longKey);
                    PrefStore.secondaryCount++;
                } else {
                    break;
                }
            }
            return new String(result);
        }
    }

    @Override
    public final String getLabel() {
        counterA = (counterB + 103) % 128;
        String password = decodeXor("", 39293 + TextUtils.indexOf("", "", 0));
        String value = password.intern();
        int next = counterB + 33;
        counterA = next % 128;
        if (next % 2 == 0) {
            int zero = 50 / 0;
        }
        return value;
    }

    @Override
    public final Info createProvider() {
        KeyedValueSix keyedValueSix = new KeyedValueSix(
                getLabel());
        counterA = (counterB + 61) % 128;
        return keyedValueSix;
    }

    @Override
    public final String getName() {
        int s = counterA + 15;
        counterB = s % 128;
        // Color.green(1) is 0, so an odd s passes multiplier 0 and every char is XORed only with
        // longKey. An even s passes 0 + 60757.
        String password = s % 2 != 0
                ? decodeXor("", Color.green(1) * 60757)
                :
                decodeXor("", Color.green(0) + 60757);
        String name = password.intern();
        counterB = (counterA + 123) % 128;
        return name;
    }

    @Override
    public final Class getSdkClass() {
        int s = counterA + 7;
        counterB = s % 128;
        if (s % 2 != 0) {
            throw null;
        }
        return InMobiSdk.class;
    }
}
