/*
 * Greater-than node. It supplies its operator text and accepts only a positive compare result, so
 * equal values do not match. decode produces the operator text under DecodeState's lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.Process;

public final class GreaterThanExpression extends BinaryExpression2 {
    public GreaterThanExpression(BaseNode left,
                                 BaseNode right,
                                 EvalContext evalContext) {
        super(left, right, evalContext);
    }

    private static long seedLong = 171003558131324562L;

    @Override
    public final String getOperator() {
        // The thread id is shifted right by 22, so any id below 4194304 gives an offset of 0.
        return decode("",Process.myTid() >> 22).intern();
    }

    @Override
    public final boolean matchesCompareResult(int compareResult) {
        return compareResult > 0;
    }

    // Decodes an obfuscated string; the first four decoded chars serve as the key.
    private static String decode(String string, int offset) {
        char[] chars = string == null ? null : string.toCharArray();
        synchronized(DecodeState.lock) {
            char[] decoded = DecodeState.permute(seedLong, chars, offset);
            // The cursor starts at 4 because the first four chars of the permuted array act as the
            // key, and they are dropped from the returned string.
            DecodeState.cursor = 4;

            while(true) {
                int position = DecodeState.cursor;
                if (position >= decoded.length) {
                    return new String(decoded, 4, decoded.length - 4);
                }

                int step = DecodeState.index = position - 4;
                // Each char from index 4 onward is XOR-ed with key char position mod 4 and with
                // its step number times seedLong. For example, position 6 uses key char 2 and step
                // 2.
                decoded[position] = (char)(decoded[position] ^ decoded[position % 4] ^ step * seedLong);
                DecodeState.cursor = position + 1;
            }
        }
    }

}
