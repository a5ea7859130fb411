/*
 * Small geometry helpers for crop rectangles.
 */
package app.crop.animation

import com.lanbetec.photoeditor.croprotateperspective.crop.model.AnimatableRectF
import kotlin.math.abs
import kotlin.math.hypot

internal fun AnimatableRectF.getDiagonal() =
    hypot(
        x = height(),
        y = width(),
    )

/**
 * Two values count as equal when they are less than 1 apart: 10 and 10.9 match, but 10 and 11 do
 * not.
 */
internal fun isNearlyEqual(float1: Float, float2: Float) = abs(float1 - float2) < 1f
