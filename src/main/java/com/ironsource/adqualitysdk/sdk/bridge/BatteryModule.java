/*
 * Supplies a key name and a tracker name, both decoded by the private pair decoder par and
 * interned, plus an IronSourceInfoValue wrapping the key name and the IronSource class. Each
 * public method first rewrites one of the static counters cursor and seed from the other, modulo
 * 128, and most then pick a branch on the parity of the new value, so results depend on earlier
 * calls. par reads the static table and delta and works in DecodeState2's shared static fields
 * while holding DecodeState2.lock, which ColorModule also takes, so decodes from both classes run
 * one at a time.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import app.tasks.IndexMath;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;

public final class BatteryModule extends StringSourceBase {

    @Override
    public final String getKeyName() {
        String par;
        // The parity of seed, which other methods rewrite, picks the length and byte handed to
        // par; intern makes equal results one shared instance.
        int i = BatteryModule.seed + 35;
        BatteryModule.cursor = i % 128;
        if (i % 2 != 0) {
            par = par("", TextUtils.indexOf("", "", 0, 0) * 46, (byte) (10 >>> Color.green(1)));
        } else {
            par = par("", TextUtils.indexOf("", "", 0, 0) + 10, (byte) (88 - Color.green(0)));
        }
        String intern = par.intern();
        BatteryModule.cursor = (BatteryModule.seed + 17) % 128;
        return intern;
    }

    @Override
    public final BridgeBase createInfoValue() {
        // getKeyName runs before the counter update below and moves cursor itself, so the value
        // read next already reflects that call.
        IronSourceInfoValue ironSourceInfoValue = new IronSourceInfoValue(getKeyName());
        int i = BatteryModule.cursor + 73;
        BatteryModule.seed = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return ironSourceInfoValue;
    }

    @Override
    public final String getTrackerName() {
        int i = BatteryModule.seed + 7;
        BatteryModule.cursor = i % 128;
        int length;
        int b;
        if (i % 2 != 0) {
            length = TextUtils.indexOf("", "") + 92;
            b = 116 >>> View.MeasureSpec.getSize(0);
        } else {
            length = TextUtils.indexOf("", "") + 38;
            b = 22 - View.MeasureSpec.getSize(0);
        }
        return par("", length, (byte) b).intern();
    }

    @Override
    public final Class getSdkClass() {
        int i = BatteryModule.cursor + 121;
        int i2 = i % 128;
        BatteryModule.seed = i2;
        if (i % 2 == 0) {
            throw null;
        }
        i2 += 23;
        BatteryModule.cursor = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return IronSource.class;
    }

    /**
     * Both counters are only ever set to a small constant plus the other counter, modulo 128;
     * starting from 0 and 1 they stay within 0 to 127.
     */
    private static int cursor;
    private static int seed = 1;

    private static char[] table = new char[0];
    private static char delta = 4;

    // Decodes an obfuscated string by char pairs over a square lookup table of side "delta".
    private static String par(String str, int count, byte b) {
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized (DecodeState2.lock) {
            char[] cArr = table;
            char c = delta;
            int i = count;
            char[] cArr2 = new char[i];
            // An odd count leaves one char without a partner, so the last char is decoded alone by
            // subtracting b and the pair loop covers only the even prefix; a null str with a
            // positive count throws NullPointerException here or in the loop.
            if (count % 2 != 0) {
                int last = i - 1;
                cArr2[last] = (char) (chars[last] - b);
                i = last;
            }
            if (i > 1) {
                DecodeState2.counterD = 0;
                while (DecodeState2.counterD < i) {
                    DecodeState2.charF = chars[DecodeState2.counterD];
                    DecodeState2.charG = chars[DecodeState2.counterD + 1];

                    if (DecodeState2.charF == DecodeState2.charG) {
                        cArr2[DecodeState2.counterD] = (char) (DecodeState2.charF - b);
                        cArr2[DecodeState2.counterD + 1] = (char) (DecodeState2.charG - b);
                    } else {
                        // Each char is split into a row (quotient) and a column (remainder) of a
                        // grid delta wide; with delta 4, char 9 is row 2, column 1 and char 11 is
                        // row 2, column 3.
                        DecodeState2.counterE = DecodeState2.charF / c;
                        DecodeState2.wordA = DecodeState2.charF % c;
                        DecodeState2.intH = DecodeState2.charG / c;
                        DecodeState2.cursor = DecodeState2.charG % c;
                        if (DecodeState2.wordA == DecodeState2.cursor) {
                            DecodeState2.counterE = IndexMath.adjust(DecodeState2.counterE, c, 1, c);
                            DecodeState2.intH = IndexMath.adjust(DecodeState2.intH, c, 1, c);
                            int first = (DecodeState2.counterE * c) + DecodeState2.wordA;
                            int second = (DecodeState2.intH * c) + DecodeState2.cursor;
                            cArr2[DecodeState2.counterD] = cArr[first];
                            cArr2[DecodeState2.counterD + 1] = cArr[second];
                        } else if (DecodeState2.counterE == DecodeState2.intH) {
                            DecodeState2.wordA = IndexMath.adjust(DecodeState2.wordA, c, 1, c);
                            DecodeState2.cursor = IndexMath.adjust(DecodeState2.cursor, c, 1, c);
                            int first2 = (DecodeState2.counterE * c) + DecodeState2.wordA;
                            int second2 = (DecodeState2.intH * c) + DecodeState2.cursor;
                            cArr2[DecodeState2.counterD] = cArr[first2];
                            cArr2[DecodeState2.counterD + 1] = cArr[second2];
                        } else {
                            // Different row and column: each char keeps its own row and takes the
                            // other's column, so rows 1 and 2 with columns 1 and 3 read table[7]
                            // and table[9].
                            int first3 = (DecodeState2.counterE * c) + DecodeState2.cursor;
                            int second3 = (DecodeState2.intH * c) + DecodeState2.wordA;
                            cArr2[DecodeState2.counterD] = cArr[first3];
                            cArr2[DecodeState2.counterD + 1] = cArr[second3];
                        }
                    }
                    DecodeState2.counterD += 2;
                }
            }
            return new String(cArr2);
        }
    }
}
