/*
 * Abstract provider base whose label comes from decoding a slice of a static char table. Two
 * nested final subclasses add a name and an SDK class using other decoders. BlockDecoder runs a
 * 16-round Feistel network over packed ints, and TableDecoder maps input codes through a lookup
 * table in reverse order. getLabel and createProvider are final here, so both subclasses share
 * them and counterA/counterB, while each subclass keeps its own counters. Each decoder holds its
 * own lock (DecodeLock, CipherState or CharDecodeState), which guards the static scratch fields it
 * uses.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.io.UnsupportedEncodingException;

public abstract class StringDecoderBase extends BaseProvider {
    private static long longKey = 7218223706108711608L;
    /**
     * Read from index chars+i, so it must hold at least chars+arrayoffset entries for any call.
     */
    private static char[] charKeys = {};
    private static int counterA = 1;
    private static int counterB = 0;

    // XORs a slice of charKeys with a position-dependent key and a per-call mask
    private static String decodeChars(int chars, char ix, int arrayoffset) {
        synchronized (DecodeLock.lock) {
            char[] charArray = new char[arrayoffset];
            DecodeLock.index = 0;
            while (DecodeLock.index < charArray.length) {
                charArray[DecodeLock.index] = (char) (charKeys[chars + DecodeLock.index] ^ ((long) DecodeLock.index * longKey) ^ ((long) ix));
                DecodeLock.index++;
            }

            return new String(charArray);
        }
    }

    @Override
    public final String getLabel() {
        // The slice start depends on the sign of the zoom timeout. For a positive timeout, the odd
        // branch starts at 1<<1 = 2 and the even branch at 1-1 = 0. The masks differ by twice the
        // signed low byte of the meta-state mask. The even branch length is 9 for repeat delays
        // below 65536.
        int s = (counterA + 37) % 128;
        counterB = s;
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        String p = s % 2 != 0 ?
                decodeChars(1 << (zoomTimeout < 0 ? -1 : (zoomTimeout == 0 ? 0 : 1)),
                        (char) (57153 - (byte) KeyEvent.getModifierMetaStateMask()),
                        30 % (ViewConfiguration.getKeyRepeatDelay() - 84))
                :
                decodeChars(1 - (zoomTimeout < 0 ? -1 : (zoomTimeout == 0 ? 0 : 1)),
                        (char) ((byte) KeyEvent.getModifierMetaStateMask() + 57153),
                        9 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
        String label = p.intern();
        counterB = (counterA + 113) % 128;
        return label;
    }

    @Override
    public final Info createProvider() {
        KeyedValueOne keyedValueOne = new KeyedValueOne(
                getLabel());
        // getLabel has already run inside the constructor call, so this write follows its counter
        // updates.
        counterA = (counterB + 37) % 128;
        return keyedValueOne;
    }

    /**
     * Adds getName and getSdkClass on top of the shared label logic, tracking its own counterC and
     * counterD.
     */
    public static final class BlockDecoder extends StringDecoderBase {
        private static int counterD;
        private static int counterC = 1;
        /**
         * Cloned on every decode. Indices 0 to 15 are read as round keys and 16 and 17 as output
         * keys, so the clone needs at least 18 entries.
         */
        private static int[] blockKeys = {};

        @Override
        public final String getName() {
            counterC = (counterD + 93) % 128;
            // The second argument is the number of decoded chars kept from the block output.
            String p = decodeBlocks(new int[]{}, 42 - (int) (ExpandableListView.getPackedPositionChild(0L)));
            String name = p.intern();
            counterD = (counterC + 85) % 128;
            return name;
        }

        @Override
        public final Class getSdkClass() {
            int s = counterC + 83;
            int next = s % 128;
            counterD = next;
            if (s % 2 != 0) {
                throw null;
            }
            next += 59;
            counterC = next % 128;
            if (next % 2 == 0) {
                int zero = 54 / 0;
            }
            return PAGSdk.class;
        }

        // Decodes pairs of ints as 64-bit blocks through a 16-round Feistel network
        private static String decodeBlocks(int[] ints, int len) {
            synchronized (CipherState.lock) {
                char[] charOut = new char[4];
                char[] buffer = new char[ints.length << 1];
                int[] rkeyCipher = blockKeys.clone();
                CipherState.index = 0;
                while (CipherState.index < ints.length) {
                    charOut[0] = (char) (ints[CipherState.index] >> 16);
                    charOut[1] = (char) ints[CipherState.index];
                    charOut[2] = (char) (ints[CipherState.index + 1] >> 16);
                    charOut[3] = (char) ints[CipherState.index + 1];

                    // The halves come back as unsigned chars, so reassembly has no sign extension.
                    // For example, 0xFFFF0001 splits to 0xFFFF and 1 and rebuilds to the same int.
                    CipherState.left = (charOut[0] << 16) + charOut[1];
                    CipherState.right = (charOut[2] << 16) + charOut[3];

                    // Only the clone is passed here and again after the block, so the static
                    // blockKeys is never handed out.
                    CipherState.initKeys(rkeyCipher);

                    for (int i = 0; i < 16; i++) {
                        CipherState.left ^= rkeyCipher[i];
                        int temp = CipherState.transform(CipherState.left) ^ CipherState.right;
                        CipherState.right = CipherState.left;
                        CipherState.left = temp;
                    }
                    // This swap cancels the exchange done by the sixteenth round before the output
                    // keys are applied.
                    int temp = CipherState.left;
                    CipherState.left = CipherState.right;
                    CipherState.right = temp;
                    CipherState.right ^= rkeyCipher[16];
                    CipherState.left ^= rkeyCipher[17];

                    // Unsigned shifts split each half back into two chars without copying the sign
                    // bit.
                    charOut[0] = (char) (CipherState.left >>> 16);
                    charOut[1] = (char) CipherState.left;
                    charOut[2] = (char) (CipherState.right >>> 16);
                    charOut[3] = (char) CipherState.right;

                    CipherState.initKeys(rkeyCipher);

                    buffer[(CipherState.index << 1)] = charOut[0];
                    buffer[(CipherState.index << 1) + 1] = charOut[1];
                    buffer[(CipherState.index << 1) + 2] = charOut[2];
                    buffer[(CipherState.index << 1) + 3] = charOut[3];

                    // Each block consumes two ints, and index<<1 places block k at chars 4k to
                    // 4k+3.
                    CipherState.index += 2;
                }

                String a = new String(buffer, 0, len);

                return a;
            }
        }
    }

    /**
     * Adds getName and getSdkClass using a reversed table lookup, tracking its own counterE and
     * counterF.
     */
    public static final class TableDecoder extends StringDecoderBase {
        private static int counterE = 1;
        private static int counterF;
        /**
         * Subtracted from every char read out of charTable.
         */
        private static int tableOffset = 298;
        /**
         * decodeTable checks useStrings first, selecting the byte form of someString. Only when
         * that is false does useBytes select the char form of stringClassName; otherwise className
         * is used.
         */
        private static boolean useBytes = true;
        private static boolean useStrings = true;
        private static char[] charTable = {};

        @Override
        public final String getName() throws UnsupportedEncodingException {
            counterF = (counterE + 107) % 128;
            long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            // The offset is 126 plus the sign of the global action key timeout, so a positive
            // timeout gives 127.
            String name = decodeTable(null, (keyTimeout < 0 ? -1 : (keyTimeout == 0 ? 0 : 1)) + 126, null, "").intern();
            counterF = (counterE + 79) % 128;
            return name;
        }


        @Override
        public final Class getSdkClass() {
            int s = counterF + 55;
            counterE = s % 128;
            Class cls;
            if (s % 2 == 0) {
                cls = TTAdSdk.class;
                int zero = 12 / 0;
            } else {
                cls = TTAdSdk.class;
            }
            return cls;
        }

        // Reads the input back to front and maps each code through charTable
        private static String decodeTable(String stringClassName, int offset, int[] className, String someString) throws UnsupportedEncodingException {
            byte[] bytes = someString != null ? someString.getBytes("ISO-8859-1") : null;
            char[] charArray = stringClassName != null ?
                    stringClassName.toCharArray() : null;
            synchronized (CharDecodeState.lock) {
                char[] charArray1 = charTable;
                int tableOffset = TableDecoder.tableOffset;
                if (useStrings) {
                    CharDecodeState.countA = bytes.length;
                    char[] result = new char[CharDecodeState.countA];
                    CharDecodeState.countB = 0;
                    while (CharDecodeState.countB < CharDecodeState.countA) {
                        result[CharDecodeState.countB] = (char) (charArray1[bytes[CharDecodeState.countA - 1 - CharDecodeState.countB] + offset] - tableOffset);
                        CharDecodeState.countB++;
                    }
                    return new String(result);
                } else if (useBytes) {
                    CharDecodeState.countA = charArray.length;
                    char[] result = new char[CharDecodeState.countA];
                    CharDecodeState.countB = 0;
                    while (CharDecodeState.countB < CharDecodeState.countA) {
                        result[CharDecodeState.countB] = (char) (charArray1[charArray[CharDecodeState.countA - 1 - CharDecodeState.countB] - offset] - tableOffset);
                        CharDecodeState.countB++;
                    }

                    return new String(result);
                } else {
                    CharDecodeState.countA = className.length;
                    char[] result = new char[CharDecodeState.countA];
                    CharDecodeState.countB = 0;

                    while (CharDecodeState.countB < CharDecodeState.countA) {
                        result[CharDecodeState.countB] = (char) (charArray1[className[CharDecodeState.countA - 1 - CharDecodeState.countB] - offset] - tableOffset);
                        CharDecodeState.countB++;
                    }
                    return new String(result);
                }
            }
        }
    }

}
