/*
 * Produces string keys with decodeText and joins them with a decoded separator. The static
 * initializer calls initSeed before its first decodeText, and instance fields are decoded only
 * after that, which matters because every decode XORs with decodeSeed. keyOne, keyTwo and keyThree
 * are decoded once per instance, and buildPrefixedKey and buildKey put keyOne or keyTwo in front
 * of a caller value through joinKeys.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class ObfuscatedStrings {

    /**
     * Decoded in declaration order before the constructor body runs.
     */
    private String keyOne = decodeText("",
            ViewConfiguration.getTouchSlop() >> 8).intern();

    private String keyTwo = decodeText("",
            ViewConfiguration.getKeyRepeatDelay() >> 16).intern();

    private String keyThree = decodeText("",
            MotionEvent.axisFromString("") + 1).intern();

    // Seed for the character XOR in decodeText.
    private static long decodeSeed;

    // Counters that steer the opaque branches below.
    private static int rotorCarry;

    private static int rotor;

    static {
        rotor = 1;
        initSeed();
        long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
        decodeText("",
                1 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1)).intern();
        int step = rotorCarry + 1;
        rotor = step % 128;
        if (step % 2 == 0) {
            int divided = 95 / 0;
        }
    }

    public ObfuscatedStrings() {
        decodeText("",
                ViewConfiguration.getScrollDefaultDelay() >> 16).intern();
    }

    /**
     * Sets the same constant each time, so repeated calls leave decodeSeed unchanged.
     */
    public static void initSeed() {
        decodeSeed = 6061967079652423626L;
    }

    public final String getKeyOne() {
        int step = rotor + 63;
        rotorCarry = step % 128;
        String key;
        if (step % 2 != 0) {
            key = keyOne;
            int divided = 48 / 0;
        } else {
            key = keyOne;
        }
        return key;
    }

    /**
     * Yields keyTwo, the separator and value, in that order.
     */
    public final String buildKey(String value) {
        rotor = (rotorCarry + 5) % 128;
        String joined = joinKeys(keyTwo, value);
        rotorCarry = (rotor + 77) % 128;
        return joined;
    }

    public final String getKeyThree() {
        int step = rotorCarry + 103;
        rotor = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return keyThree;
    }

    /**
     * Decoded and interned on every call rather than cached.
     */
    public static String getPrimaryKey() {
        rotor = (rotorCarry + 111) % 128;
        String key = decodeText("",
                KeyEvent.normalizeMetaState(0)).intern();
        rotorCarry = (rotor + 97) % 128;
        return key;
    }

    public final String buildPrefixedKey(String value) {
        int step = rotor + 37;
        rotorCarry = step % 128;
        if (step % 2 != 0) {
            joinKeys(keyOne, value);
            throw null;
        }
        String joined = joinKeys(keyOne, value);
        rotorCarry = (rotor + 9) % 128;
        return joined;
    }

    /**
     * Joins two keys with a decoded separator. Nulls are treated as empty strings.
     */
    private static String joinKeys(String first, String second) {
        // A null first or second becomes empty, so joinKeys(null, "x") yields the separator
        // followed by x.
        StringBuilder builder = new StringBuilder();

        if (first != null) {
            rotorCarry = (rotor + 85) % 128;
        } else {
            first = "";
        }

        StringBuilder withSeparator = builder.append(first)
                .append(decodeText("", KeyEvent.getMaxKeyCode() >> 16).intern());
        if (second == null) {
            rotorCarry = (rotor + 119) % 128;
            second = "";
        }

        String joined = withSeparator.append(second).toString();
        rotor = (rotorCarry + 95) % 128;
        return joined;
    }

    // Permutes the characters, then XORs each one past the first four with the seed.
    private static String decodeText(String encoded, int key) {
        // Characters 0 to 3 of the permuted array act as the key and are dropped from the result.
        // Each later character i is XORed with character i % 4 and with the low 32 bits of (i - 4)
        // * decodeSeed, so at i = 4 only character 0 applies. Starting the loop at 4 keeps the key
        // characters unchanged. The permuted array needs at least four characters, or the String
        // constructor throws.
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        synchronized (DecodeState.lock) {
            char[] permuted = DecodeState.permute(decodeSeed, chars, key);
            int cursor = 4;
            DecodeState.cursor = cursor;
            while (cursor < permuted.length) {
                DecodeState.index = cursor - 4;
                permuted[cursor] = (char) (permuted[cursor] ^ permuted[cursor % 4] ^ (int) ((long) (DecodeState.index) * decodeSeed));
                cursor++;
                DecodeState.cursor = cursor;
            }
            return new String(permuted, 4, permuted.length - 4);
        }
    }

}
