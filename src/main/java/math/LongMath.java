/*
 * Static long arithmetic helpers with no shared state. checkedAdd throws on overflow. divide turns
 * Java's truncating quotient into one rounded by a RoundingMode. gcd runs the binary method on
 * non-negative inputs. saturatedMultiply clamps overflowing products to Long.MAX_VALUE or
 * Long.MIN_VALUE.
 */
package math;

import app.facestyle.BuilderStarter;

import base.NumberChecks;

import com.applovin.impl.sdk.ad.f_2;

import java.math.RoundingMode;
import java.util.Objects;

public final class LongMath {
    public static long checkedAdd(long x, long y) {
        long sum = x + y;
        // Overflow needs operands of the same sign and a sum whose sign differs from theirs;
        // Long.MAX_VALUE + 1 has same-sign operands and a negative sum, so it throws.
        if (((y ^ x) < 0) | ((x ^ sum) >= 0)) {
            return sum;
        }
        throw new ArithmeticException(f_2.a(BuilderStarter.start(x, "overflow: checkedAdd(", ", "), y, ")"));
    }

    public static long divide(long x, long y, RoundingMode roundingMode) {
        Objects.requireNonNull(roundingMode);
        // Java division truncates toward zero, so DOWN needs no change; a y of zero throws
        // ArithmeticException at this line.
        long quotient = x / y;
        long remainder = x - (y * quotient);
        if (remainder != 0) {
            // The arithmetic shift spreads the sign bit of x ^ y into all ones or zero, and OR 1
            // turns that into -1 or +1; e.g. -7 / 2 truncates to -3 with remainder -1 and signum
            // -1, so FLOOR gives -4 and CEILING keeps -3.
            int signBits = (int) ((x ^ y) >> 63);
            int signum = signBits | 1;
            switch (roundingMode) {
                case UNNECESSARY:
                    if (remainder != 0) {
                        throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                    }
                    break;
                case DOWN:
                    break;
                case FLOOR:
                    if (signum < 0) {
                        quotient += signum;
                    }
                    break;
                case UP:
                    quotient += signum;
                    break;
                case CEILING:
                    if (!(signum > 0)) {
                        break;
                    }
                    quotient += signum;
                    break;
                case HALF_DOWN:
                case HALF_UP:
                case HALF_EVEN:
                    long abs = Math.abs(remainder);
                    // positive when the remainder is more than half of the divisor
                    long comparedToHalf = abs - (Math.abs(y) - abs);
                    // E.g. 7 / 4 has remainder 3, and 3 - (4 - 3) = 2 is positive, so every half
                    // mode rounds the quotient 1 up to 2.
                    if (comparedToHalf != 0) {
                        if (!(comparedToHalf > 0)) {
                            break;
                        }
                        quotient += signum;
                        break;
                    }
                    // On an exact tie, HALF_UP always steps away from zero, HALF_EVEN steps only
                    // when the truncated quotient is odd, and HALF_DOWN never steps; e.g. 5 / 2
                    // truncates to 2, so HALF_EVEN keeps 2 and HALF_UP gives 3.
                    if (!((roundingMode == RoundingMode.HALF_UP) | ((roundingMode == RoundingMode.HALF_EVEN) & ((1 & quotient) != 0)))) {
                        break;
                    }
                    quotient += signum;
                    break;
                default:
                    throw new AssertionError();
            }
        }
        return quotient;
    }

    /**
     * Negative inputs are rejected by NumberChecks; a zero input returns the other value, so
     * gcd(0, 0) is 0.
     */
    public static long gcd(long x, long y) {
        NumberChecks.checkNonNegative(x, "a");
        NumberChecks.checkNonNegative(y, "b");
        if (x == 0) {
            return y;
        }
        if (y == 0) {
            return x;
        }
        // binary gcd on the odd parts, restoring the common power of two at the end
        int numberOfTrailingZeros = Long.numberOfTrailingZeros(x);
        long u = x >> numberOfTrailingZeros;
        int numberOfTrailingZeros2 = Long.numberOfTrailingZeros(y);
        long v = y >> numberOfTrailingZeros2;
        while (u != v) {
            long delta = u - v;
            // minDeltaOrZero is delta when negative and zero otherwise, so absDelta becomes |u -
            // v| and newV becomes min(u, v) without branching; e.g. x = 12 and y = 18 give odd
            // parts 3 and 9, and one step leaves both at 3, so the result is 3 << min(2, 1) = 6.
            long minDeltaOrZero = (delta >> 63) & delta;
            long absDelta = (delta - minDeltaOrZero) - minDeltaOrZero;
            long newV = v + minDeltaOrZero;
            u = absDelta >> Long.numberOfTrailingZeros(absDelta);
            v = newV;
        }
        return u << Math.min(numberOfTrailingZeros, numberOfTrailingZeros2);
    }

    public static long saturatedMultiply(long x, long y) {
        // Adding the leading zeros of a value and of its complement counts its redundant sign bits
        // plus one; a combined total above 65 means the product fits, e.g. 3 * 3 totals 124 and
        // returns 9.
        int numberOfLeadingZeros = Long.numberOfLeadingZeros(x) + Long.numberOfLeadingZeros(~x);
        int numberOfLeadingZeros2 = Long.numberOfLeadingZeros(~y) + Long.numberOfLeadingZeros(y) + numberOfLeadingZeros;
        if (numberOfLeadingZeros2 > 65) {
            return x * y;
        }
        long limit = Long.MAX_VALUE;
        // signBit is 1 for a negative product, so adding it to Long.MAX_VALUE wraps to
        // Long.MIN_VALUE; a positive product clamps to Long.MAX_VALUE.
        long signBit = (x ^ y) >>> 63;
        // A total below 64 overflows for certain, as does Long.MIN_VALUE times a negative x.
        if ((numberOfLeadingZeros2 < 64) | ((y == Long.MIN_VALUE) & (x < 0))) {
            return signBit + limit;
        }
        // Totals of 64 or 65 are borderline, so the product is verified by dividing it back; the x
        // == 0 test prevents a division by zero.
        long product = x * y;
        return (x == 0 || product / x == y) ? product : signBit + limit;
    }
}
