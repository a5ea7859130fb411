/*
 * Names the drawing modes of a path, with NONE for no mode.
 */
package me.selnotec.imaging.core

import androidx.annotation.Keep

@Keep
enum class DrawType {
    ERASE,
    SMEAR_COLOR,
    SMEAR_IMG,

    NONE
}
