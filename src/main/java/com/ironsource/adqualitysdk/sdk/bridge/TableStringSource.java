/*
 * Provides a label, name, Info object and SDK class for one provider. getLabel and getName choose
 * a table offset from the parity of the shared counters, decode with decodeTable, and intern the
 * result. createProvider wraps the label in KeyedValueFour, and getSdkClass returns
 * PlacementType.class. decodeTable catches any Throwable and rethrows it through sneakyThrow, so
 * the checked exception getBytes can raise propagates unchanged without a throws clause.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.hyprmx.android.sdk.placement.PlacementType;

public final class TableStringSource extends BaseProvider {
    private static char[] charTable = {};
    private static int tableOffset = 159;
    private static boolean useStrings = true;
    private static boolean useBytes = true;
    private static int counterA = 1;
    private static int counterB = 0;

    // Reads the input back to front and maps each code through charTable
    private static String decodeTable(String className, int offset, int[] codes, String stringClassName) {
        try {
            // An unsupported charset name raises UnsupportedEncodingException here, which the
            // catch rethrows as is.
            byte[] bytes = stringClassName != null ? stringClassName.getBytes("") : null;
            char[] chars = className != null ? className.toCharArray() : null;
            synchronized (CharDecodeState.lock) {
                char[] table = charTable;
                int tableOffset = TableStringSource.tableOffset;
                if (useStrings) {
                    CharDecodeState.countA = bytes.length;
                    char[] data = new char[CharDecodeState.countA];
                    CharDecodeState.countB = 0;
                    while (CharDecodeState.countB < CharDecodeState.countA) {
                        data[CharDecodeState.countB] = (char) (table[bytes[CharDecodeState.countA - 1 - CharDecodeState.countB] + offset] - tableOffset);
                        CharDecodeState.countB++;
                    }
                    return new String(data);
                } else if (useBytes) {
                    CharDecodeState.countA = chars.length;
                    char[] data = new char[CharDecodeState.countA];
                    CharDecodeState.countB = 0;
                    while (CharDecodeState.countB < CharDecodeState.countA) {
                        data[CharDecodeState.countB] = (char) (table[chars[CharDecodeState.countA - 1 - CharDecodeState.countB] - offset] - tableOffset);
                        CharDecodeState.countB++;
                    }
                    return new String(data);
                } else {
                    CharDecodeState.countA = codes.length;
                    char[] data = new char[CharDecodeState.countA];
                    CharDecodeState.countB = 0;
                    while (CharDecodeState.countB < CharDecodeState.countA) {
                        data[CharDecodeState.countB] = (char) (table[codes[CharDecodeState.countA - 1 - CharDecodeState.countB] - offset] - tableOffset);
                        CharDecodeState.countB++;
                    }
                    return new String(data);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final String getLabel() {
        counterA = (counterB + 15) % 128;
        // A shift distance on an int is masked to 5 bits, so >>> 34 acts as >>> 2. A touch slop of
        // 16 gives 16 << 4 = 256 in the even branch. The odd branch gives 127 for slops below 256.
        String password = counterA % 2 == 0
                ? decodeTable(null, 16 << (ViewConfiguration.getWindowTouchSlop() >>> 34), (int[]) null, "")
                :
                decodeTable(null, 127 + (ViewConfiguration.getWindowTouchSlop() >> 8), (int[]) null, "");
        String label = password.intern();
        int next = counterA + 91;
        counterB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return label;
    }

    @Override
    public final Info createProvider() {
        KeyedValueFour keyedValueFour = new KeyedValueFour(
                getLabel());
        counterA = (counterB + 37) % 128;
        return keyedValueFour;
    }

    @Override
    public final String getName() {
        counterB = (counterA + 73) % 128;
        String mKextract = counterB % 2 == 0
                ? decodeTable(null, (126 - TextUtils.indexOf("", '0', 0, 0)),
                (int[]) null, "")
                :
                decodeTable(null, 33 + TextUtils.indexOf("", '\f', 1, 1),
                        (int[]) null, "");
        String name = mKextract.intern();
        int next = counterA + 31;
        counterB = next % 128;
        if (next % 2 != 0) {
            int zero = 38 / 0;
        }
        return name;
    }

    @Override
    public final Class getSdkClass() {
        int current = counterA;
        // Both writes use the same read of counterA, so counterB ends as (counterA+69) % 128.
        counterB = (current + 89) % 128;
        Class cls = PlacementType.class;
        counterB = (current + 69) % 128;
        return cls;
    }
}
