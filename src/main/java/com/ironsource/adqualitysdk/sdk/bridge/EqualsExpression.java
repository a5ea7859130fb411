/*
 * Equality node. ComparisonExpression calls back into it: it matches a compareTo result of zero,
 * compares two strings by content, and compares any other pair by reference. getOperator builds
 * its text with decode, whose seed depends on the sign of the device uptime.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.SystemClock;

public final class EqualsExpression extends ComparisonExpression {
    /**
     * XOR-ed into every char that decode produces.
     */
    private static long seedLong = 2240082090965649151L;
    public EqualsExpression(BaseNode left,
                            BaseNode right,
                            EvalContext evalContext) {
        super(left, (right), evalContext);
    }

    @Override
    public final String getOperator() {
        long uptimeMillis = SystemClock.uptimeMillis();
        // The sign term adds 1 for any positive uptime, so the seed is 16411 in that case.
        return decode("",(uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1)) + 16410).intern();
    }

    @Override
    public final boolean matchesCompareResult(int compareResult) {
        return compareResult == 0;
    }

    @Override
    public final boolean compareObjects(Object leftValue, Object rightValue) {
        // Uses reference identity, so two distinct objects with equal contents do not match.
        return leftValue == rightValue;
    }

    @Override
    public final boolean compareStrings(String leftString, String rightString) {
        return leftString.equals(rightString);
    }

    // Decodes an obfuscated string by xor with a position-dependent key.
    private static String decode(String data, int seed) {
        // Holds SyncState2's lock because both counters are shared static fields.
        char[] chars = data == null ? null : data.toCharArray();
        synchronized(SyncState2.lock) {
            SyncState2.primaryCount = seed;
            char[] result = new char[chars.length];
            SyncState2.secondaryCount = 0;

            while(SyncState2.secondaryCount < result.length) {
                // Each char is XOR-ed with seed times its index and with seedLong. At index 0 the
                // seed term is 0, so only seedLong applies.
                result[SyncState2.secondaryCount] = (char)(chars[SyncState2.secondaryCount] ^ SyncState2.primaryCount * SyncState2.secondaryCount ^ seedLong);
                ++SyncState2.secondaryCount;
            }

            return new String(result);
        }
    }


}
