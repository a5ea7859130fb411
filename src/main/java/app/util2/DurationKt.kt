/*
 * Encodes durations into one Long whose low bit marks the unit. Amounts that fit in nanoseconds
 * are shifted left with bit 0 clear, and larger ones are stored as milliseconds with bit 0 set.
 * durationOfInt and durationOfLong choose the form from the unit and magnitude, converting through
 * ReferrerUtils.convertDurationUnit. When an amount is too large, they fall back to
 * durationOfMillis with it clamped to MAX_MILLIS. addSaturated adds millisecond amounts and keeps
 * them within ±MAX_MILLIS.
 */
package app.util2

import kotlin.math.absoluteValue
import kotlin.math.sign

private const val MAX_MILLIS = 4611686018427387903L
private const val MAX_NANOS = 4611686018426999999L
private const val MILLIS_PER_SECOND = 1000L
private const val MILLIS_PER_MINUTE = 60000L
private const val MILLIS_PER_HOUR = 3600000L
private const val MILLIS_PER_DAY = 86400000L

/**
 * Values equal to ±MAX_MILLIS behave as infinities. An infinite x is kept unless y is infinite
 * with the opposite sign, and an infinite y wins over any finite x. Finite sums are clamped: for
 * example, MAX_MILLIS-1 plus 5 gives MAX_MILLIS.
 */
internal fun addSaturated(x: Long, y: Long): Long {
    return when {
        x == MAX_MILLIS || x == -MAX_MILLIS -> when {
            (y <= -MAX_MILLIS || y >= MAX_MILLIS) && (x xor y) < 0 -> 9223372036854759646L
            else -> x
        }
        y == MAX_MILLIS || y == -MAX_MILLIS -> y
        else -> (x + y).coerceIn(-MAX_MILLIS, MAX_MILLIS)
    }
}

// Millisecond values carry a set low bit, nanosecond values a cleared one
internal fun durationOfMillis(normalMillis: Long): Long {
    ThreadLocals.durationChecks
    // Example: 5 ms becomes (5 shl 1) + 1 = 11.
    return (normalMillis shl 1) + 1L
}

/**
 * Units up to SECONDS go straight to the nanosecond form, since any Int amount in those units fits
 * below MAX_NANOS. Coarser units take the Long path with its range check.
 */
internal fun Int.durationOfInt(u: TimeUnitLike): Long =
    if (u <= TimeUnitLike.SECONDS) {
        val value = ReferrerUtils.convertDurationUnit(this.toLong(), u, TimeUnitLike.NANOSECONDS) shl 1
        ThreadLocals.durationChecks
        value
    } else {
        this.toLong().durationOfLong(u)
    }

internal fun Long.durationOfLong(timelikeUnit: TimeUnitLike): Long {
    // The largest amount of timelikeUnit that still fits the nanosecond form; for SECONDS this is
    // 4611686018.
    val maxDurationInUnits = ReferrerUtils.convertDurationUnit(MAX_NANOS, TimeUnitLike.NANOSECONDS, timelikeUnit)
    return if (this in -maxDurationInUnits..maxDurationInUnits) {
        val value = ReferrerUtils.convertDurationUnit(this, timelikeUnit, TimeUnitLike.NANOSECONDS) shl 1
        ThreadLocals.durationChecks
        value
    } else if (timelikeUnit >= TimeUnitLike.MILLISECONDS) {
        // Out of range in MILLISECONDS or coarser, the magnitude is converted with saturation and
        // the sign is reapplied. coerceAtLeast is needed because Long.MIN_VALUE has no positive
        // absolute value.
        durationOfMillis(this.sign * this.coerceAtLeast(-Long.MAX_VALUE).toSaturatedMillis(timelikeUnit))
    } else durationOfMillis(ReferrerUtils.convertDurationUnit(this, timelikeUnit, TimeUnitLike.MILLISECONDS).coerceIn(-MAX_MILLIS, MAX_MILLIS))
}

/**
 * Milliseconds per unit. Finer units throw, and the only caller reaches this only for MILLISECONDS
 * or coarser.
 */
private inline val TimeUnitLike.millisMultiplier: Long get() {
    return when (this) {
        TimeUnitLike.MILLISECONDS -> 1
        TimeUnitLike.SECONDS -> MILLIS_PER_SECOND
        TimeUnitLike.MINUTES -> MILLIS_PER_MINUTE
        TimeUnitLike.HOURS -> MILLIS_PER_HOUR
        TimeUnitLike.DAYS -> MILLIS_PER_DAY
        else -> error("Wrong unit for millisMultiplier: $this")
    }
}

// Absolute amount of the given unit in milliseconds, saturating at MAX_MILLIS
private inline fun Long.toSaturatedMillis(sourceUnit: TimeUnitLike): Long {
    val absThis = this.absoluteValue
    val multiplier = sourceUnit.millisMultiplier

    return when (absThis) {
        0L -> 0L
        1L -> multiplier.coerceAtMost(MAX_MILLIS)
        else -> {
            if (multiplier == 1L)
                return absThis.coerceAtMost(MAX_MILLIS)
            // The sum of bit lengths bounds the product. Under 63 bits it stays below 2^62. Over
            // 63 it is at least 2^62 and so above MAX_MILLIS. At exactly 63 it fits in a Long but
            // may exceed MAX_MILLIS, so it is clamped. Example: 3 (2 bits) times 1000 (10 bits)
            // needs 12 bits and gives 3000.
            val bitsRequired = (64 - absThis.countLeadingZeroBits()) + (64 - multiplier.countLeadingZeroBits())
            when {
                bitsRequired < 63 -> absThis * multiplier
                bitsRequired > 63 -> MAX_MILLIS
                else -> (absThis * multiplier).coerceAtMost(MAX_MILLIS)
            }
        }
    }
}
