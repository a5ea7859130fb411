/*
 * Overflow-checked int addition: the sum is formed in long, and if narrowing it to int changes the
 * value, an ArithmeticException names both operands.
 */
package math;

import app.task.StringFormatter;

public final class IntMath {
    public static int checkedAdd(int x, int y) {
        long sum = (long) x + y;
        int result = (int) sum;
        // E.g. Integer.MAX_VALUE + 1 is 2147483648 as a long but -2147483648 as an int, so the
        // values differ and the method throws.
        if (sum == result) {
            return result;
        }
        throw new ArithmeticException(StringFormatter.format(x, "overflow: checkedAdd(", ", ", y, ")"));
    }
}
