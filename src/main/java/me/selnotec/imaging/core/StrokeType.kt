/*
 * Stroke styles; @Keep preserves constant names, which Moshi's enum adapter matches by name.
 */
package me.selnotec.imaging.core

import androidx.annotation.Keep

@Keep
enum class StrokeType {
  STROKE_LINE, STROKE_DASH, STROKE_BORDER, STROKE_LEFT_TRANSE, STROKE_BROKEN, NONE
}
