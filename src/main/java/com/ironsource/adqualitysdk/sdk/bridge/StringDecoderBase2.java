/*
 * Supplies a name, a description and a class reference for bridge entries, decoding each string at
 * call time. The base class and its nested VungleClientDecoder decode two characters at a time
 * through a square character grid, each with its own alphabet and grid size.
 * LegacyVungleClientDecoder instead runs a 16-round cipher over character pairs with four 16-bit
 * keys and cuts the result to a requested length. Each getter first moves a static counter pair
 * forward modulo 128, and some pick their decode arguments by the parity of the sum, so the
 * arguments depend on earlier calls. Decoding runs under a shared lock because its loop index and
 * scratch values are static fields of DecodeState2 or CharCipherState.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import app.tasks.IndexMath;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.vungle.ads.internal.network.VungleApiClient;

public abstract class StringDecoderBase2 extends StringSourceBase {

    /**
     * Grid letters are stored row by row, so the cell at row r and column c sits at index r *
     * alphabetSize + c.
     */
    private static char[] alphabet;
    /**
     * Side length of the square grid; every grid index stays below alphabetSize squared, here 9.
     */
    private static char alphabetSize;
    /**
     * counter and counterState form a step pair: a getter adds a constant to one field, stores the
     * sum modulo 128 in the other, and may branch on whether the sum is odd.
     */
    private static int counter;
    private static int counterState;

    static {
        alphabet = new char[0];
        alphabetSize = (char) 3;
        counter = 1;
        counterState = 0;
    }

    @Override
    public final String getName() {
        // With counter at its initial 1 this sum is 12, which is even, so the else branch chooses
        // the arguments.
        int i = counter + 11;
        counterState = i % 128;
        int length;
        int shift;
        if (i % 2 != 0) {
            length = 38 - (ViewConfiguration.getKeyRepeatTimeout() + 36);
            shift = TextUtils.indexOf("", 'H', 1, 1) + 122;
        } else {
            // getKeyRepeatTimeout() shifted right by 16 is 0 for any timeout below 65536 ms, which
            // leaves a length of 6.
            length = 6 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            // TextUtils.indexOf finds nothing in an empty string and returns -1, so shift becomes
            // 19.
            shift = 18 - TextUtils.indexOf("", '0', 0, 0);
        }
        String decoded = decodePairs("", length, (byte) shift);
        // intern returns the pooled instance, so equal decoded names come back as the same String
        // object.
        return decoded.intern();
    }

    // Decodes the input two characters at a time through the alphabet grid.
    private static String decodePairs(String out, int length, byte shift) {
        char[] dataToDecode = out != null ? out.toCharArray() : null;

        // The loop index and pair scratch values are shared static fields of DecodeState2, so the
        // whole decode holds DecodeState2.lock; without it two threads would overwrite each
        // other's position in mid-string.
        synchronized (DecodeState2.lock) {
            char[] letters = alphabet;
            char size = alphabetSize;
            char[] output = new char[length];
            // An odd length leaves one unpaired last character. It is decoded by subtracting shift
            // alone, and length drops by one so that the pair loop sees only full pairs. Example:
            // for length 5, index 4 is decoded here and the pairs (0,1) and (2,3) below.
            if (length % 2 != 0) {
                length--;
                char c = (char) (dataToDecode[length] - shift);
                output[length] = c;
            }
            if (length > 1) {
                DecodeState2.counterD = 0;
                while (DecodeState2.counterD < length) {
                    DecodeState2.charF = dataToDecode[DecodeState2.counterD];
                    DecodeState2.charG = dataToDecode[DecodeState2.counterD + 1];
                    // Two equal characters skip the grid. Each is decoded by subtracting shift, so
                    // the pair yields the same character twice.
                    if (DecodeState2.charF == DecodeState2.charG) {
                        char c2 = DecodeState2.charF;
                        char c3 = (char) (c2 - shift);
                        output[DecodeState2.counterD] = c3;
                        char c4 = (char) (c2 - shift);
                        output[DecodeState2.counterD + 1] = c4;
                    } else {
                        // Each character splits into a row (value / size) and a column (value %
                        // size). Example with size 3: 4 gives row 1 and column 1, and 8 gives row
                        // 2 and column 2.
                        DecodeState2.counterE = DecodeState2.charF / size;
                        DecodeState2.wordA = DecodeState2.charF % size;
                        DecodeState2.intH = DecodeState2.charG / size;
                        DecodeState2.cursor = DecodeState2.charG % size;
                        // Same column: both rows are moved by IndexMath.step, bounded by the grid
                        // size, and then read back in that column.
                        if (DecodeState2.wordA == DecodeState2.cursor) {
                            DecodeState2.counterE = IndexMath.step(DecodeState2.counterE, size, 1, size);
                            DecodeState2.intH = IndexMath.step(DecodeState2.intH, size, 1, size);
                            int idx1 = DecodeState2.counterE * size + DecodeState2.wordA;
                            int idx2 = DecodeState2.intH * size + DecodeState2.cursor;
                            output[DecodeState2.counterD] = letters[idx1];
                            output[DecodeState2.counterD + 1] = letters[idx2];
                        } else if (DecodeState2.counterE == DecodeState2.intH) {
                            DecodeState2.wordA = IndexMath.step(DecodeState2.wordA, size, 1, size);
                            DecodeState2.cursor = IndexMath.step(DecodeState2.cursor, size, 1, size);
                            int idx1 = DecodeState2.counterE * size + DecodeState2.wordA;
                            int idx2 = DecodeState2.intH * size + DecodeState2.cursor;
                            output[DecodeState2.counterD] = letters[idx1];
                            output[DecodeState2.counterD + 1] = letters[idx2];
                        } else {
                            // Different row and different column: each character keeps its own row
                            // and takes the other's column. For 4 and 8 with size 3 this reads
                            // indexes 1*3+2 = 5 and 2*3+1 = 7.
                            int idx1 = DecodeState2.counterE * size + DecodeState2.cursor;
                            int idx2 = DecodeState2.intH * size + DecodeState2.wordA;
                            output[DecodeState2.counterD] = letters[idx1];
                            output[DecodeState2.counterD + 1] = letters[idx2];
                        }
                    }
                    DecodeState2.counterD += 2;
                }
            }
            return new String(output);
        }
    }

    /**
     * Uses the same grid pair scheme as the enclosing class, but over its own alphabet2 with side
     * 5, so grid indexes run from 0 to 24.
     */
    public static final class VungleClientDecoder extends StringDecoderBase2 {

        private static char[] alphabet2;
        private static char alphabetSize2;
        /**
         * Step pair for this nested class, kept apart from the enclosing class's counter and
         * counterState.
         */
        private static int stepCounter;
        private static int stepState;

        static {
            alphabet2 = new char[0];
            alphabetSize2 = (char) 5;
            stepCounter = 1;
            stepState = 0;
        }

        @Override
        public final BridgeBase createValue() {
            // The value wraps the decoded name and is built before the step pair moves.
            PlainStringSource result = new PlainStringSource(getName());
            int i = stepCounter + 49;
            stepState = i % 128;
            if (i % 2 != 0) {
                throw new NullPointerException();
            }
            return result;
        }

        @Override
        public final String getDescription() {
            int keyLenBase;
            int offsetBase;
            int g = stepCounter + 65;
            stepState = g % 128;
            if (g % 2 != 0) {
                keyLenBase = TextUtils.lastIndexOf("", ';', 1) * 98;
                offsetBase = 61 >>> MotionEvent.axisFromString("");
            } else {
                keyLenBase = TextUtils.lastIndexOf("", '0', 0) + 48;
                offsetBase = 64 - MotionEvent.axisFromString("");
            }
            // This call resolves to the nested class's own private decodePairs, which reads
            // alphabet2 and alphabetSize2 rather than the outer grid.
            String decoded = decodePairs("", keyLenBase, (byte) offsetBase);
            String decoded2 = decoded.intern();
            int next = stepCounter + 9;
            stepState = next % 128;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
            return decoded2;
        }

        @Override
        public final Class getClassRef() {
            int i = stepState + 37;
            stepCounter = i % 128;
            if (i % 2 == 0) {
                int fault = 93 / 0;
            }
            return VungleApiClient.class;
        }

        // Decodes the input two characters at a time through the alphabet grid.
        private static String decodePairs(String out, int length, byte shift) {
            char[] dataToDecode = out != null ? out.toCharArray() : null;

            // Takes the same DecodeState2.lock as the enclosing decoder, so the two grid decoders
            // never run at once, because they share the same static scratch fields.
            synchronized (DecodeState2.lock) {
                char[] letters = alphabet2;
                char size = alphabetSize2;
                char[] output = new char[length];
                if (length % 2 != 0) {
                    length--;
                    char c = (char) (dataToDecode[length] - shift);
                    output[length] = c;
                }
                if (length > 1) {
                    DecodeState2.counterD = 0;
                    while (DecodeState2.counterD < length) {
                        DecodeState2.charF = dataToDecode[DecodeState2.counterD];
                        DecodeState2.charG = dataToDecode[DecodeState2.counterD + 1];
                        if (DecodeState2.charF == DecodeState2.charG) {
                            char c2 = DecodeState2.charF;
                            char c3 = (char) (c2 - shift);
                            output[DecodeState2.counterD] = c3;
                            char c4 = (char) (c2 - shift);
                            output[DecodeState2.counterD + 1] = c4;
                        } else {
                            DecodeState2.counterE = DecodeState2.charF / size;
                            DecodeState2.wordA = DecodeState2.charF % size;
                            DecodeState2.intH = DecodeState2.charG / size;
                            DecodeState2.cursor = DecodeState2.charG % size;
                            if (DecodeState2.wordA == DecodeState2.cursor) {
                                DecodeState2.counterE = IndexMath.step(DecodeState2.counterE, size, 1, size);
                                DecodeState2.intH = IndexMath.step(DecodeState2.intH, size, 1, size);
                                int idx1 = DecodeState2.counterE * size + DecodeState2.wordA;
                                int idx2 = DecodeState2.intH * size + DecodeState2.cursor;
                                output[DecodeState2.counterD] = letters[idx1];
                                output[DecodeState2.counterD + 1] = letters[idx2];
                            } else if (DecodeState2.counterE == DecodeState2.intH) {
                                DecodeState2.wordA = IndexMath.step(DecodeState2.wordA, size, 1, size);
                                DecodeState2.cursor = IndexMath.step(DecodeState2.cursor, size, 1, size);
                                int idx1 = DecodeState2.counterE * size + DecodeState2.wordA;
                                int idx2 = DecodeState2.intH * size + DecodeState2.cursor;
                                output[DecodeState2.counterD] = letters[idx1];
                                output[DecodeState2.counterD + 1] = letters[idx2];
                            } else {
                                int idx1 = DecodeState2.counterE * size + DecodeState2.cursor;
                                int idx2 = DecodeState2.intH * size + DecodeState2.wordA;
                                output[DecodeState2.counterD] = letters[idx1];
                                output[DecodeState2.counterD + 1] = letters[idx2];
                            }
                        }
                        DecodeState2.counterD += 2;
                    }
                }
                return new String(output);
            }
        }
    }

    /**
     * Decodes with a 16-round cipher over character pairs instead of a grid, and its class
     * reference points at the VungleApiClient in the com.vungle.warren package.
     */
    public static final class LegacyVungleClientDecoder extends StringDecoderBase2 {

        /**
         * The four 16-bit round keys. Each round mixes keyD and keyB into the second half and keyC
         * and keyA into the first half.
         */
        private static char keyA;
        private static char keyB;
        private static char keyC;
        private static char keyD;
        private static int counter2;
        private static int state;

        static {
            counter2 = 1;
            keyA = '\ua6ee';
            keyB = '\ud059';
            keyC = '\u2312';
            keyD = '\u0a79';
            state = 0;
        }

        @Override
        public final BridgeBase createValue() {
            // getMirror('0') returns '0' because digits have no mirrored form, so the output is
            // cut to 48 - 42 = 6 characters.
            NameSource result = new NameSource(decryptBlocks("", AndroidCharacter.getMirror('0') - 42).intern());
            state = (counter2 + 19) % 128;
            return result;
        }

        @Override
        public final String getDescription() {
            state = (counter2 + 9) % 128;
            // getScrollBarSize() >> 8 is 0 for any bar size below 256 pixels, which gives a
            // 33-character result.
            String decrypted = decryptBlocks("", (ViewConfiguration.getScrollBarSize() >> 8) + 33);
            String intern = decrypted.intern();
            int i = state + 77;
            counter2 = i % 128;
            if (i % 2 == 0) {
                int fault = 98 / 0;
            }
            return intern;
        }

        @Override
        public final Class getClassRef() {
            int i = counter2 + 15;
            state = i % 128;
            if (i % 2 != 0) {
                throw new NullPointerException();
            }
            return com.vungle.warren.VungleApiClient.class;
        }

        // Block cipher over character pairs, 16 rounds per pair.
        private static String decryptBlocks(String input, int out) {
            char[] dataToDecode = input != null ? input.toCharArray() : null;
            // Holds CharCipherState.lock because the pair index is a shared static field.
            synchronized (CharCipherState.lock) {
                char[] result = new char[dataToDecode.length];
                CharCipherState.index = 0;
                char[] temp = new char[2];
                // Reads two characters per step, so the input length must be even. The final
                // String keeps only the first out characters.
                while (CharCipherState.index < dataToDecode.length) {
                    temp[0] = dataToDecode[CharCipherState.index];
                    temp[1] = dataToDecode[CharCipherState.index + 1];
                    // delta starts at 58224 and drops by 40503 each round. It is never reduced as
                    // an int, but only its low 16 bits reach the result through the char casts.
                    int delta = 58224;
                    for (int round = 0; round < 16; round++) {
                        // Each round updates the second half from the first, then updates the
                        // first from the new second half, so these two assignments cannot swap
                        // places.
                        char c = temp[1];
                        char c2 = (char) (((temp[0] << 4) + keyD) ^ (delta + temp[0]));
                        char c3 = (char) ((temp[0] >>> 5) + keyB);
                        temp[1] = (char) (c - (c3 ^ c2));
                        char c4 = temp[1];
                        char c5 = (char) ((temp[1] << 4) + keyC);
                        temp[0] = (char) (temp[0] - ((c4 >>> 5) + keyA ^ (c5 ^ (temp[1] + delta))));
                        delta -= 40503;
                    }
                    result[CharCipherState.index] = temp[0];
                    int start = CharCipherState.index + 1;
                    result[start] = temp[1];
                    CharCipherState.index += 2;
                }
                // new String(result, 0, out) keeps the first out characters and throws if out
                // exceeds the decoded length.
                return new String(result, 0, out);
            }
        }
    }
}
