/*
 * Wraps a data source and a JSON configuration. It exposes two boolean flags read from the
 * configuration and passes count, index, entry and name requests straight through to the source.
 * Each getter also writes the static counter stateB, and some write stateA, so every instance in
 * the process shares these counters without synchronization. The flag keys come from the private
 * decode helper, which locks the shared DecodeState object while it rebuilds the text.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.List;

import org.json.JSONObject;

public final class AdSettings2 extends JsonSourceBase {
    /**
     * Both counters start at 1 and 0. Every later write is a non-negative sum taken modulo 128, so
     * they stay in the range 0 to 127.
     */
    private static int stateA = 1;
    private static int stateB;
    /**
     * This multiplier is read once per decode call and mixed into every output character.
     */
    private static long seed = -7187338714458265620L;

    /**
     * Only hands the source to the base class, so the static counters keep whatever values earlier
     * calls on any instance left.
     */
    public AdSettings2(DataSource dataSource) {
        setSource(dataSource);
    }

    /**
     * Both branches call optBoolean with a default of true, so a missing key reads as enabled.
     * They differ only in the second argument passed to decode, which is derived from the
     * platform's modifier meta-state mask.
     */
    public final boolean isFeatureEnabled() {
        // With stateA at 1, stateB becomes 116, which is even, so the else branch runs and stateA
        // then becomes (116 + 29) % 128 = 17.
        stateB = (stateA + 115) % 128;
        boolean result;
        if (stateB % 2 != 0) {
            result = getConfig().optBoolean(decode("", -1 / (byte) KeyEvent.getModifierMetaStateMask()).intern(), true);
        } else {
            result = getConfig().optBoolean(decode("", -1 - (byte) KeyEvent.getModifierMetaStateMask()).intern(), true);
        }
        stateA = (stateB + 29) % 128;
        return result;
    }

    public final int getCount() {
        int count;
        stateB = (stateA + 89) % 128;
        if (stateB % 2 != 0) {
            count = getSource().getCount();
            throw null;
        }
        count = getSource().getCount();
        stateB = (stateA + 75) % 128;
        return count;
    }

    public final boolean isSecondaryEnabled() {
        stateB = (stateA + 125) % 128;
        // TextUtils.indexOf on an empty string finds nothing and returns -1, so decode receives -1
        // + 1 = 0 as its second argument. A missing key again defaults to true.
        boolean ret = getConfig().optBoolean(decode("", TextUtils.indexOf("", '0', 0) + 1).intern(), true);
        int next = stateB + 101;
        stateA = next % 128;
        if (next % 2 == 0) {
            int i = 97 / 0;
        }
        return ret;
    }

    public final int getIndex() {
        stateB = (stateA + 27) % 128;
        int index;
        if (stateB % 2 != 0) {
            index = getSource().getIndex();
            int i = 43 / 0;
        } else {
            index = getSource().getIndex();
        }
        return index;
    }

    /**
     * The source's list is returned as it is, and both counter writes go to stateB, so stateA is
     * left unchanged by this call.
     */
    public final List<String> getEntries() {
        stateB = (stateA + 105) % 128;
        List<String> entries = getSource().getEntries();
        stateB = (stateA + 51) % 128;
        return entries;
    }

    /**
     * The next stateA is taken from the stateB value computed at the start of this call, not from
     * stateA itself.
     */
    public final List<String> getNames() {
        stateB = (stateA + 53) % 128;
        List<String> names = getSource().getNames();
        int current = stateB;
        stateA = (current + 107) % 128;
        if (current % 2 == 0) {
            return names;
        }
        int i = 94 / 0;
        return names;
    }

    // Decodes an obfuscated string constant; the first four characters are key material and are dropped.
    private static String decode(String in, int seed2) {
        char[] input = (char[]) (in != null ? in.toCharArray() : in);
        // The loop position lives in static fields of DecodeState, so the lock keeps concurrent
        // decodes from moving each other's cursor.
        synchronized (DecodeState.lock) {
            long mul = seed;
            char[] buf = DecodeState.permute(mul, input, seed2);
            DecodeState.cursor = 4;
            while (DecodeState.cursor < buf.length) {
                DecodeState.index = DecodeState.cursor - 4;
                // The first four characters act as a repeating key. For example, the character at
                // cursor 5 uses index 1, so it is XORed with buf[1] and with the low 32 bits of 1
                // * mul.
                buf[DecodeState.cursor] = (char) (buf[DecodeState.cursor] ^ (buf[DecodeState.cursor % 4] ^ ((int) (DecodeState.index * mul))));
                DecodeState.cursor = DecodeState.cursor + 1;
            }
            // The output skips the four key characters, so it is always four characters shorter
            // than the permuted buffer.
            return new String(buf, 4, buf.length - 4);
        }
    }
}
