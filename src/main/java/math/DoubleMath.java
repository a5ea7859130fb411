/*
 * Bit-level tests and a base-2 logarithm for doubles. isWholeNumber and isPowerOfTwo inspect the
 * significand from DoubleBits. log2 takes the unbiased exponent as the floor of the result and
 * then lets the rounding mode decide whether to add one, calling isPowerOfTwo to tell exact powers
 * from values that need rounding. Subnormal inputs are rescaled into the normal range before that
 * decision.
 */
package math;

import base.DoubleBits;

import java.math.RoundingMode;

public final class DoubleMath {
    public static final int ZERO;

    static {
        ZERO = 0;
        Math.log(2.0d);
    }

    public static boolean isWholeNumber(double d) {
        if (!DoubleBits.isFinite(d)) {
            return false;
        }
        // Zero is answered here because its exponent from Math.getExponent is -1023, which would
        // make the fraction-bit test below fail.
        if (d == 0.0d) {
            return true;
        }
        // Fraction bits are 52 minus the trailing zeros of the significand; e.g. 2.5 is 1.01b
        // times 2^1, its lowest set bit is 50, so it has 2 fraction bits against exponent 1 and is
        // not whole.
        int fractionBits = 52 - Long.numberOfTrailingZeros(DoubleBits.significand(d));
        return fractionBits <= Math.getExponent(d);
    }

    /**
     * True only for positive finite values whose significand has at most one set bit, since s & (s
     * - 1) clears the lowest set bit.
     */
    public static boolean isPowerOfTwo(double d) {
        return d > 0.0d && DoubleBits.isFinite(d) && (DoubleBits.significand(d) & (DoubleBits.significand(d) - 1)) == 0;
    }

    /**
     * Zero, negative, infinite and NaN inputs all fail the check below and throw
     * IllegalArgumentException.
     */
    public static int log2(double d, RoundingMode roundingMode) {
        if (!(d > 0.0d && DoubleBits.isFinite(d))) {
            throw new IllegalArgumentException("x must be positive and finite");
        }
        // For normal values this exponent is floor(log2 d), e.g. 5.0 gives 2; each case below only
        // decides whether to return it or one more.
        int exponent = Math.getExponent(d);
        if (Math.getExponent(d) < -1022) {
            // subnormal value: scale up by 2^52 and correct the result
            return log2(d * 4.503599627370496E15d, roundingMode) - 52;
        }
        boolean increment;
        switch (roundingMode) {
            case UNNECESSARY:
                if (!isPowerOfTwo(d)) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                increment = false;
                break;
            case FLOOR:
                increment = false;
                break;
            // Rounds up unless d is an exact power of two, e.g. 5.0 gives 3 while 4.0 gives 2.
            case CEILING:
                increment = !isPowerOfTwo(d);
                break;
            // For d below 1 the logarithm is negative, so rounding toward zero means adding one:
            // 0.3 has exponent -2 and log2 of about -1.74, so the result is -1.
            case DOWN:
                increment = exponent < 0;
                increment &= !isPowerOfTwo(d);
                break;
            // For d of at least 1, rounding away from zero adds one, e.g. 5.0 gives 3, while 0.3
            // keeps -2.
            case UP:
                increment = exponent >= 0;
                increment &= !isPowerOfTwo(d);
                break;
            case HALF_EVEN:
            case HALF_UP:
            case HALF_DOWN:
                // significand scaled into [1, 2); squaring it compares against sqrt(2)
                double longBitsToDouble = Double.longBitsToDouble((Double.doubleToRawLongBits(d) & 4503599627370495L) | 4607182418800017408L);
                // E.g. 5.0 scales to 1.25, whose square 1.5625 is at most 2, so the result is 2;
                // 6.0 scales to 1.5, whose square 2.25 exceeds 2, so the result is 3.
                increment = longBitsToDouble * longBitsToDouble > 2.0d;
                break;
            default:
                throw new AssertionError();
        }
        return increment ? exponent + 1 : exponent;
    }
}
