/*
 * Decides whether a string map can take another key: a key already present never counts as full,
 * and otherwise the limit is 5 entries, or 6 when the map already holds a key rebuilt by
 * decodeString. equalsDecodedKey compares a value against another rebuilt string, and isValidPair
 * runs two strings through StringChecks.isValid. Every rebuild goes through decodeString, which
 * holds SharedState.lock while it writes the SharedState fields. The static counters rotor and
 * rotorCarry are rewritten by most calls and stay in 0 to 127 because each update is taken modulo
 * 128.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Map;

public final class KeyLimitChecker {

    /**
     * Returns false at once for a key already present, since replacing an entry does not grow the
     * map. For example, five entries without the rebuilt key report full, while five entries that
     * include it do not, because that case raises the limit to 6.
     */
    public static boolean isMapFull(Map<String, String> params, String key) {
        if (params.containsKey(key)) {
            return false;
        }
        int size = params.size();
        byte limit;
        if (containsDecodedKey(params)) {
            rotorCarry = (rotor + 47) % 128;
            limit = 6;
        } else {
            limit = 5;
        }

        if (size >= limit) {
            return true;
        }
        int step = rotorCarry + 45;
        rotor = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return false;
    }

    private static boolean containsDecodedKey(Map<String, String> params) {
        rotor = (rotorCarry + 45) % 128;
        int position = TextUtils.indexOf("", "") + 560836838;
        float minVolume = AudioTrack.getMinVolume();
        boolean containsKey = params.containsKey(decodeString(position, (short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                KeyEvent.getDeadChar(0, 0) - 1989301664, (byte) (android.os.Process.myPid() >> 22),
                -43 - KeyEvent.keyCodeFromString("")).intern());
        int step = rotorCarry + 63;
        rotor = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return containsKey;
    }

    /**
     * True only when value equals the rebuilt string; equals is called on the rebuilt string, so a
     * null value gives false rather than an exception.
     */
    public static boolean equalsDecodedKey(String value) {
        rotorCarry = (rotor + 113) % 128;
        int position = 560836838 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        short salt = (short) KeyEvent.normalizeMetaState(0);
        int firstChar = -1989301664 - View.resolveSizeAndState(0, 0, 0);
        byte xorKey = (byte) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
        boolean equals = decodeString(position, salt, firstChar, xorKey,
                -42 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1)).intern().equals(value);
        int step = rotor + 63;
        rotorCarry = step % 128;
        if (step % 2 != 0) {
            int divided = 83 / 0;
        }
        return equals;
    }

    /**
     * The second string is checked only after the first passes with 64, and its limit is 114 or 64
     * depending on whether rotor + 53 is odd or even.
     */
    public static boolean isValidPair(String first, String second) {
        if (StringChecks.isValid(first, 64)) {
            int step = rotor + 53;
            rotorCarry = step % 128;
            if (step % 2 != 0 ? StringChecks.isValid(second, 114) : StringChecks.isValid(second, 64)) {
                rotorCarry = (rotor + 9) % 128;
                return true;
            }
        }
        return false;
    }

    // Counters that steer the opaque branches above.
    private static int rotor = 1;

    private static int rotorCarry;

    private static int decodeSalt = 42;

    private static int decodeKeyA = 1989301761;

    private static byte[] byteTable = {};

    private static int decodeOffset = -560836838;

    private static short[] shortTable;

    // Rebuilds a string from the byte table (or the short table when no bytes are present).
    private static String decodeString(int position, short salt, int firstChar, byte xorKey, int length) {
        String result;
        // The whole rebuild holds SharedState.lock because its running values live in static
        // SharedState fields that the decoder in ReflectionHelper also writes.
        synchronized (SharedState.lock) {
            StringBuilder builder = new StringBuilder();
            int keySalt = decodeSalt;
            int count = length + keySalt;
            int lengthFromTable = 0;
            // A count of exactly -1 means the length is stored in the table at decodeOffset +
            // position, and the flag moves the read start up by one so that this length entry is
            // not read as a character.
            if (count == -1) {
                lengthFromTable = 1;
            }
            if (lengthFromTable != 0) {
                byte[] bytes = byteTable;
                if (bytes != null) {
                    count = (byte) (bytes[decodeOffset + position] + keySalt);
                } else {
                    count = (short) (shortTable[decodeOffset + position] + keySalt);
                }
            }
            // A non-positive count yields an empty string. Otherwise the first character is
            // firstChar + decodeKeyA, and each later one is the previous character plus ((entry +
            // salt) XOR xorKey), read backwards. With count 3 and no stored length, it reads
            // indices p+1 then p, where p is decodeOffset + position.
            if (count > 0) {
                SharedState.intValueB = position + count - 2 + decodeOffset + lengthFromTable;
                SharedState.byteValue = xorKey;
                builder.append(SharedState.charValueB = (char) (firstChar + decodeKeyA));
                SharedState.charValue = SharedState.charValueB;
                SharedState.intValueA = 1;
                while (SharedState.intValueA < count) {
                    byte[] bytes = byteTable;
                    if (bytes != null) {
                        byte value = bytes[SharedState.intValueB--];
                        SharedState.charValueB = (char) (SharedState.charValue
                                + ((byte) (value + salt) ^ SharedState.byteValue));
                    } else {
                        short value = shortTable[SharedState.intValueB--];
                        SharedState.charValueB = (char) (SharedState.charValue
                                + ((short) (value + salt) ^ SharedState.byteValue));
                    }
                    builder.append(SharedState.charValueB);
                    SharedState.charValue = SharedState.charValueB;
                    SharedState.intValueA++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

}
