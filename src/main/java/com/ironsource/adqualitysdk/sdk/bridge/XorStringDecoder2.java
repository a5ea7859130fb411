/*
 * Supplies a name, a description and a class reference for two bridge entries, decoding each
 * string from a static character table at call time. The outer class XORs a table slice with a key
 * that depends on the position. AdUnitDecoder copies a slice and reshapes it with an optional bit
 * rebuild, a rotation, a reversal and a subtraction. AdUnitDecoder asks ProviderRegistry about a
 * fresh outer decoder and returns null for its description and class when that check is true.
 * Getters move a static counter pair forward modulo 128, and decoding holds a lock because the
 * loop indexes are static fields.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.unity3d.services.UnityServices;
import com.unity3d.services.ads.adunit.AdUnitActivity;

public final class XorStringDecoder2 extends StringSourceBase {

    private static char[] table;
    private static long xorKey;
    private static int counter;
    private static int counterState;

    static {
        table = new char[0];
        xorKey = 6185582198779101136L;
        counter = 1;
        counterState = 0;
    }

    @Override
    public final String getName() {
        counterState = (counter + 89) % 128;
        // getKeyRepeatTimeout() >> 16 is 0 for timeouts under 65536 ms, so offset is 34. The same
        // shift applied to the scroll delay leaves key at 39557.
        int offset = 34 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        char key = (char) (39557 + (ViewConfiguration.getScrollDefaultDelay() >> 16));
        long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
        // length is 8 minus the sign of the packed group position, so it is 7, 8 or 9.
        int length = 8 - (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1);
        String decoded = decodeChars(offset, key, length).intern();
        counterState = (counter + 23) % 128;
        return decoded;
    }

    @Override
    public final BridgeBase createValue() {
        // Each call decodes the table again through getName before wrapping the result.
        UnityNameSource result = new UnityNameSource(getName());
        int i = counterState + 119;
        counter = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    @Override
    public final String getDescription() {
        int offset;
        char key;
        int sizeInt;
        int i = counter + 85;
        counterState = i % 128;
        if (i % 2 != 0) {
            offset = ViewConfiguration.getEdgeSlop() * 115;
            key = (char) (7334 >>> (ViewConfiguration.getWindowTouchSlop() << 114));
            long packedChild = ExpandableListView.getPackedPositionForChild(1, 1);
            sizeInt = 120 + (packedChild < 1L ? -1 : packedChild == 1L ? 0 : 1);
        } else {
            // getEdgeSlop() >> 16 is 0 for slops below 65536 pixels, and the touch slop shift is 0
            // below 256, which gives offset 0 and key 3049.
            offset = ViewConfiguration.getEdgeSlop() >> 16;
            key = (char) (3049 + (ViewConfiguration.getWindowTouchSlop() >> 8));
            long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
            // sizeInt is 35 plus the sign of the packed child position, so it is 34, 35 or 36.
            sizeInt = 35 + (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1);
        }
        String decoded = decodeChars(offset, key, sizeInt).intern();
        // After decoding, counter is set from counterState, which keeps the two fields stepping in
        // turn.
        counter = (counterState + 57) % 128;
        return decoded;
    }

    @Override
    public final Class getClassRef() {
        int i = counterState + 109;
        counter = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        Class<UnityServices> aClass3 = UnityServices.class;
        counterState = (counter + 9) % 128;
        return aClass3;
    }

    /**
     * Second decoder whose table and counter fields are separate statics that hide the outer
     * class's fields of the same names.
     */
    public static final class AdUnitDecoder extends StringSourceBase {
        private static char[] table;

        private static int counter;

        private static int counterState;

        static {
            table = new char[0];
            counter = 1;
            counterState = 0;
        }

        @Override
        public final String getName() {
            counterState = (counter + 65) % 128;
            String result = transformChars(new int[]{}, "", true);
            String decoded = result.intern();
            counterState = (counter + 13) % 128;
            return decoded;
        }

        @Override
        public final BridgeBase createValue() {
            UnityNameSource.ReadyValueSource result = new UnityNameSource.ReadyValueSource(getName());
            int i = counterState + 93;
            counter = i % 128;
            if (i % 2 == 0) {
                throw new NullPointerException();
            }
            return result;
        }

        @Override
        public final String getDescription() {
            counter = (counterState + 105) % 128;
            // When isBlocked() returns true, the description is null and no decoding runs.
            if (isBlocked()) {
                return null;
            }
            String result = transformChars(new int[]{}, "", false);
            String decoded = result.intern();
            counter = (counterState + 105) % 128;
            return decoded;
        }

        @Override
        public final Class getClassRef() {
            int i = counter + 17;
            counterState = i % 128;
            if (i % 2 != 0) {
                isBlocked();
                throw new NullPointerException();
            } else if (!isBlocked()) {
                return AdUnitActivity.class;
            } else {
                counterState = (counter + 33) % 128;
                return null;
            }
        }

        /**
         * Returns ProviderRegistry.isAvailable for a newly built outer decoder, and moves
         * counterState forward on every call.
         */
        private static boolean isBlocked() {
            boolean blocked = ProviderRegistry.isAvailable(new XorStringDecoder2());
            counterState = (counter + 69) % 128;
            return blocked;
        }

        // Params: table offset, length, value to subtract, rotation amount.
        private static String transformChars(int[] keysAndParams, String xorKey, boolean reverse) {
            try {
                // A null key string leaves xorKeyBytes null, which skips the bit rebuild step
                // below.
                byte[] xorKeyBytes = xorKey != null ? xorKey.getBytes("") : null;
                // Every pass shares DecodeState3.index, so the lock must cover all of them.
                synchronized (DecodeState3.lock) {
                    int offset = keysAndParams[0];
                    int length = keysAndParams[1];
                    int rotation = keysAndParams[2];
                    int padding = keysAndParams[3];
                    char[] dataToDecode = table;
                    char[] result = new char[length];
                    // Works on a copy of the table slice, so table itself is never changed. offset
                    // + length must stay within the table.
                    System.arraycopy(dataToDecode, offset, result, 0, length);
                    if (xorKeyBytes != null) {
                        char[] xored = new char[length];
                        DecodeState3.index = 0;
                        char temp = 0;
                        // Rebuild step: each output char is twice the input char, plus one when
                        // the key byte is 1, minus the previous output char. Example: inputs 3 and
                        // 5 with key bytes 1 and 0 give 7, then 10 - 7 = 3. The key must have at
                        // least length bytes.
                        while (DecodeState3.index < length) {
                            if (xorKeyBytes[DecodeState3.index] == 1) {
                                xored[DecodeState3.index] = (char) ((result[DecodeState3.index] << 1) + 1 - temp);
                            } else {
                                xored[DecodeState3.index] = (char) ((result[DecodeState3.index] << 1) - temp);
                            }
                            temp = xored[DecodeState3.index];
                            DecodeState3.index++;
                        }
                        result = xored;
                    }
                    // Rotates left by padding positions. With length 5 and padding 2, a b c d e
                    // becomes c d e a b.
                    if (padding > 0) {
                        char[] newData = new char[length];
                        System.arraycopy(result, 0, newData, 0, length);
                        System.arraycopy(newData, 0, result, length - padding, padding);
                        System.arraycopy(newData, padding, result, 0, length - padding);
                    }
                    // Reversal runs after the rotation, so swapping these two blocks would change
                    // the output.
                    if (reverse) {
                        char[] newData2 = new char[length];
                        DecodeState3.index = 0;
                        while (DecodeState3.index < length) {
                            newData2[DecodeState3.index] = result[length - DecodeState3.index - 1];
                            DecodeState3.index++;
                        }
                        result = newData2;
                    }
                    // The subtraction uses keysAndParams[2] directly, the same value held in
                    // rotation, and is skipped when that value is zero or negative.
                    if (rotation > 0) {
                        DecodeState3.index = 0;
                        while (DecodeState3.index < length) {
                            result[DecodeState3.index] = (char) (result[DecodeState3.index] - keysAndParams[2]);
                            DecodeState3.index++;
                        }
                    }
                    return new String(result);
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

    /**
     * Each char is table[offset + i] XOR (i * xorKey) XOR key, and the char cast keeps the low 16
     * bits. At i = 0 the middle term is 0, so the first char is table[offset] XOR key.
     */
    private static String decodeChars(int offset, char key, int length) {
        // DecodeLock.index is shared static state, so the lock covers the whole loop.
        synchronized (DecodeLock.lock) {
            char[] result = new char[length];
            DecodeLock.index = 0;
            while (DecodeLock.index < length) {
                result[DecodeLock.index] = (char) (table[offset + DecodeLock.index] ^ (DecodeLock.index * xorKey) ^ key);
                DecodeLock.index++;
            }
            return new String(result);
        }
    }
}
