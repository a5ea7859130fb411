/*
 * Provides a key name and a tracker name decoded by the private par routine and interned, a
 * FiveAdBridge wrapping the key name, and the FiveAd class. The public methods move the static
 * counters seed and cursor from each other modulo 128, and getKeyName chooses its par arguments
 * from the parity of the fresh seed. par looks chars up in the static table laid out as rows of
 * width delta, and keeps its loop state in the static fields of DecodeState2 under
 * DecodeState2.lock, shared with BatteryModule.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import app.tasks.IndexMath;

import android.view.View;
import android.widget.ExpandableListView;

import com.five_corp.ad.FiveAd;

public final class ColorModule extends StringSourceBase {

    @Override
    public final String getKeyName() {
        String par;
        ColorModule.seed = (ColorModule.cursor + 109) % 128;
        // seed has just been set from cursor, so its parity, and with it the length and byte given
        // to par, depends on how earlier calls left cursor.
        if (ColorModule.seed % 2 == 0) {
            par = par("", View.getDefaultSize(0, 1), (byte) (((android.os.Process.getThreadPriority(1) << 81) >> 59) * 52));
        } else {
            par = par("", 6 - View.getDefaultSize(0, 0), (byte) (75 - ((android.os.Process.getThreadPriority(0) + 20) >> 6)));
        }
        String intern = par.intern();
        ColorModule.cursor = (ColorModule.seed + 51) % 128;
        return intern;
    }

    @Override
    public final BridgeBase createInfoValue() {
        // getKeyName is evaluated before the counter update below, and it rewrites both seed and
        // cursor.
        FiveAdBridge fiveAdBridge = new FiveAdBridge(getKeyName());
        int i = ColorModule.seed + 93;
        ColorModule.cursor = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return fiveAdBridge;
    }

    @Override
    public final String getTrackerName() {
        ColorModule.seed = (ColorModule.cursor + 9) % 128;
        String intern = par("", 23 - View.MeasureSpec.getMode(0), (byte) (75 - ExpandableListView.getPackedPositionType(0L))).intern();
        ColorModule.seed = (ColorModule.cursor + 117) % 128;
        return intern;
    }

    @Override
    public final Class getSdkClass() {
        // cursor is read once and both writes to seed come from that copy, so the second replaces
        // the first; there is no branch and FiveAd.class is always returned.
        int cursor = ColorModule.cursor;
        ColorModule.seed = (cursor + 25) % 128;
        Class<FiveAd> fiveAdClass = FiveAd.class;
        ColorModule.seed = (cursor + 77) % 128;
        return fiveAdClass;
    }

    private static char delta;

    private static int cursor;
    private static int seed;

    private static char[] table;

    static {
        ColorModule.seed = 1;
        ColorModule.delta = (char) 4;
        ColorModule.table = new char[0];
    }

    // Decodes an obfuscated string by char pairs over a square lookup table of side "delta".
    private static String par(String str, int j, byte b) {
        char[] chars;
        if (str == null) {
            chars = null;
        } else {
            chars = str.toCharArray();
        }

        synchronized (DecodeState2.lock) {

            char[] table = ColorModule.table;
            char d = ColorModule.delta;
            int length = j;
            char[] cArr = new char[length];
            // For an odd length the final char is decoded alone as chars[i] - b and left out of
            // pairing; a str shorter than j throws ArrayIndexOutOfBoundsException.
            if (length % 2 != 0) {
                int i = length - 1;
                cArr[i] = (char) (chars[i] - b);
                length = i;
            }
            if (length > 1) {
                DecodeState2.counterD = 0;
                while (true) {
                    int i2 = DecodeState2.counterD;

                    if (i2 >= length) {
                        break;
                    }
                    DecodeState2.charF = chars[i2];
                    DecodeState2.charG = chars[DecodeState2.counterD + 1];
                    // Equal chars skip the table: each is decoded by subtracting b, so a pair of
                    // 70s with b 5 gives 65 and 65.
                    if (DecodeState2.charF == DecodeState2.charG) {
                        cArr[DecodeState2.counterD] = (char) (DecodeState2.charF - b);
                        cArr[DecodeState2.counterD + 1] = (char) (DecodeState2.charG - b);
                    } else {
                        DecodeState2.counterE = DecodeState2.charF / d;
                        DecodeState2.wordA = DecodeState2.charF % d;
                        DecodeState2.intH = DecodeState2.charG / d;
                        DecodeState2.cursor = DecodeState2.charG % d;
                        // Same column, e.g. chars 1 and 9 with d 4 (rows 0 and 2, column 1): both
                        // rows go through IndexMath.adjust with d before the table is read at row
                        // * d + column.
                        if (DecodeState2.wordA == DecodeState2.cursor) {
                            DecodeState2.counterE = IndexMath.adjust(DecodeState2.counterE, d, 1, d);
                            DecodeState2.intH = IndexMath.adjust(DecodeState2.intH, d, 1, d);
                            int i3 = (DecodeState2.counterE * d) + DecodeState2.wordA;
                            int i4 = (DecodeState2.intH * d) + DecodeState2.cursor;
                            cArr[DecodeState2.counterD] = table[i3];
                            cArr[DecodeState2.counterD + 1] = table[i4];
                        } else if (DecodeState2.counterE == DecodeState2.intH) {
                            DecodeState2.wordA = IndexMath.adjust(DecodeState2.wordA, d, 1, d);
                            DecodeState2.cursor = IndexMath.adjust(DecodeState2.cursor, d, 1, d);
                            int i5 = (DecodeState2.counterE * d) + DecodeState2.wordA;
                            int i6 = (DecodeState2.intH * d) + DecodeState2.cursor;
                            cArr[DecodeState2.counterD] = table[i5];
                            cArr[DecodeState2.counterD + 1] = table[i6];
                        } else {
                            int i7 = (DecodeState2.counterE * d) + DecodeState2.cursor;
                            int i8 = (DecodeState2.intH * d) + DecodeState2.wordA;
                            cArr[DecodeState2.counterD] = table[i7];
                            cArr[DecodeState2.counterD + 1] = table[i8];
                        }
                    }
                    DecodeState2.counterD += 2;
                }
            }
            return new String(cArr);
        }
    }


}
