/*
 * A mutable 2D point with float x and y, both defaulting to zero.
 */
package me.selnotec.imaging.core

import androidx.annotation.Keep

@Keep
data class ContourPoint(var x: Float = 0f, var y: Float = 0f)
