/*
 * Supplies a name, a description and a class reference for a bridge entry. Each string is decoded
 * by reading a source backwards and mapping each value through a static table, minus keyOffset.
 * flagA and flagB choose the source: first the bytes of encodedBytes with shift added, then the
 * characters of output with shift subtracted, and otherwise the int array input with shift
 * subtracted. Getters move a static counter pair forward modulo 128. The loop counters live in
 * SharedCounters and are guarded by its lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;

import com.yandex.mobile.ads.common.MobileAds;

public final class YandexDecoder extends StringSourceBase {
    private static char[] table;
    private static int keyOffset;
    private static int counter;
    private static int counterState;
    private static boolean flagA;
    private static boolean flagB;

    static {
        table = new char[0];
        // Subtracted from every table value after lookup, so each decoded char is 23 below its
        // table entry.
        keyOffset = 23;
        counter = 1;
        counterState = 0;
        flagA = true;
        flagB = true;
    }

    @Override
    public final String getName() {
        counterState = (counter + 3) % 128;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // The shift argument is 126 plus the sign of the process's elapsed CPU time, so it is 125,
        // 126 or 127.
        String decoded = decodeWithTable(null, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126, null, "");
        String result = decoded.intern();
        int i = counter + 17;
        counterState = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        return result;
    }

    @Override
    public final BridgeBase createValue() {
        // Decodes the name again and wraps it in an AdBridge.
        AdBridge result = new AdBridge(getName());
        int i = counterState + 123;
        counter = i % 128;
        if (i % 2 == 0) {
            int fault = 66 / 0;
        }
        return result;
    }

    @Override
    public final String getDescription() {
        int i = counterState + 17;
        counter = i % 128;
        // On an empty string lastIndexOf returns -1. The odd branch therefore gives 127, and the
        // even branch shifts 23 right by 31 bits, because Java masks -1 to 31, giving 0.
        String decoded = decodeWithTable(null,
                i % 2 == 0 ? 23 >> TextUtils.lastIndexOf("", 'Y', 0, 1) : 126 - TextUtils.lastIndexOf("", '0', 0, 0),
                null,
                "");
        String result = decoded.intern();
        int next = counter + 29;
        counterState = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return result;
    }

    @Override
    public final Class getClassRef() {
        int i = counterState + 15;
        counter = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return MobileAds.class;
    }

    // Reads the chosen source backwards and maps each value through the table.
    private static String decodeWithTable(String output, int shift, int[] input, String encodedBytes) {
        try {
            byte[] bytes = encodedBytes != null ? encodedBytes.getBytes("") : null;
            char[] chars = output != null ? output.toCharArray() : null;
            // countA and countB are shared static fields, so the lock covers the whole decode.
            synchronized (SharedCounters.lock) {
                char[] tableLocal = table;
                int keyOffsetLocal = keyOffset;
                if (flagA) {
                    char[] out = new char[SharedCounters.countA = bytes.length];
                    SharedCounters.countB = 0;
                    while (SharedCounters.countB < SharedCounters.countA) {
                        // Reads position countA - 1 - countB, so the first output comes from the
                        // last source value. Example with 3 bytes: output 0 uses byte 2, looks up
                        // table[byte + shift], then subtracts keyOffset.
                        out[SharedCounters.countB] = (char) (tableLocal[bytes[(SharedCounters.countA - 1) - SharedCounters.countB] + shift] - keyOffsetLocal);
                        SharedCounters.countB++;
                    }
                    return new String(out);
                }
                if (flagB) {
                    char[] out = new char[SharedCounters.countA = chars.length];
                    SharedCounters.countB = 0;
                    while (SharedCounters.countB < SharedCounters.countA) {
                        // This path subtracts shift from the character before the lookup, where
                        // the byte path adds it.
                        out[SharedCounters.countB] = (char) (tableLocal[chars[(SharedCounters.countA - 1) - SharedCounters.countB] - shift] - keyOffsetLocal);
                        SharedCounters.countB++;
                    }
                    return new String(out);
                }
                char[] out = new char[SharedCounters.countA = input.length];
                SharedCounters.countB = 0;
                while (SharedCounters.countB < SharedCounters.countA) {
                    // The int array path matches the character path: values are read backwards and
                    // shift is subtracted before the table lookup.
                    out[SharedCounters.countB] = (char) (tableLocal[input[(SharedCounters.countA - 1) - SharedCounters.countB] - shift] - keyOffsetLocal);
                    SharedCounters.countB++;
                }
                return new String(out);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
