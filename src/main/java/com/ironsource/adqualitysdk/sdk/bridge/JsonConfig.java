/*
 * Reads values from the base class's JSON configuration: a string under one decoded key, a nested
 * object under another, and a single entry of that nested object selected by a caller key. Each
 * method steps the static counters sequence and mode, which are shared across instances. Keys come
 * from decode, which rebuilds text from a static character table through up to four optional
 * passes under the DecodeState3 lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

public final class JsonConfig extends JsonSourceBase {

    public final String getString() {
        mode = (sequence + 49) % 128;
        // optString returns an empty string rather than null when the key is absent.
        String ret = getConfig().optString(decode(new int[]{}, "", true).intern());
        int next = sequence + 109;
        mode = next % 128;
        if (next % 2 != 0) {
            return ret;
        }
        int i = 99 / 0;
        return ret;
    }

    /**
     * Goes through getJsonObject and returns null when the nested object is missing. Otherwise opt
     * returns the value, or null when the caller's key is absent.
     */
    public final Object getValue(String key) {
        mode = (sequence + 5) % 128;
        JSONObject jsonObject = getJsonObject();
        if (jsonObject == null) {
            mode = (sequence + 63) % 128;
            return null;
        }
        Object ret = jsonObject.opt(key);
        int next = mode + 85;
        sequence = next % 128;
        if (next % 2 == 0) {
            return ret;
        }
        throw null;
    }

    public final JSONObject getJsonObject() {
        sequence = (mode + 35) % 128;
        // optJSONObject returns null both when the key is missing and when its value is not a JSON
        // object.
        JSONObject ret = getConfig().optJSONObject(decode(new int[]{}, null, true).intern());
        sequence = (mode + 95) % 128;
        return ret;
    }

    /**
     * sequence starts at 0 and mode at 1. Every write is a non-negative sum taken modulo 128.
     */
    private static int sequence;
    private static int mode = 1;
    private static char[] table = {};

    // Decodes an obfuscated string constant from the character table.
    private static String decode(int[] seeds, String in, boolean reverse) {
        try {
            byte[] input = (byte[]) (in != null ? in.getBytes("ISO-8859-1") : in);
            synchronized (DecodeState3.lock) {
                int start = seeds[0];
                int count = seeds[1];
                int delta = seeds[2];
                int shift = seeds[3];
                char[] src = table;
                char[] out = new char[count];
                System.arraycopy(src, start, out, 0, count);
                if (input != null) {
                    char[] buf = new char[count];
                    char carry = 0;
                    DecodeState3.cursor = 0;
                    while (DecodeState3.cursor < count) {
                        int cursor = DecodeState3.cursor;
                        if (input[cursor] == 1) {
                            // Each character becomes twice its table value plus its input bit,
                            // minus the previous output character. For example, table value 10,
                            // bit 1 and carry 3 give 20 + 1 - 3 = 18, which then becomes the carry
                            // for the next position.
                            buf[cursor] = (char) ((out[cursor] << 1) + 1 - carry);
                        } else {
                            buf[cursor] = (char) ((out[cursor] << 1) - carry);
                        }
                        carry = buf[cursor];
                        DecodeState3.cursor = cursor + 1;
                    }
                    out = buf;
                }
                if (shift > 0) {
                    char[] buf = new char[count];
                    System.arraycopy(out, 0, buf, 0, count);
                    // Rotates left by shift. With count 5 and shift 2, abcde becomes cdeab,
                    // because the first two characters move to the end.
                    System.arraycopy(buf, 0, out, count - shift, shift);
                    System.arraycopy(buf, shift, out, 0, count - shift);
                }
                if (reverse) {
                    char[] buf = new char[count];
                    DecodeState3.cursor = 0;
                    while (DecodeState3.cursor < count) {
                        int cursor = DecodeState3.cursor;
                        buf[cursor] = out[count - cursor - 1];
                        DecodeState3.cursor = cursor + 1;
                    }
                    out = buf;
                }
                if (delta > 0) {
                    DecodeState3.cursor = 0;
                    while (DecodeState3.cursor < count) {
                        int cursor = DecodeState3.cursor;
                        // seeds[2] is the same value as delta, so each character drops by exactly
                        // that amount.
                        out[cursor] -= seeds[2];
                        DecodeState3.cursor = cursor + 1;
                    }
                }
                return new String(out);
            }
        } catch (Throwable t) {
            // Any failure, including an encoding or array bounds error, is rethrown unchanged.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
