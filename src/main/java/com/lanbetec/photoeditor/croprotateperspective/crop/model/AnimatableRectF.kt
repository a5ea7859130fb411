/*
 * Adds a setter method for each of RectF's four public edge fields, so code that changes values
 * through named setters can move one edge at a time.
 */
package com.lanbetec.photoeditor.croprotateperspective.crop.model

import android.graphics.RectF
import androidx.annotation.Keep

@Keep
public class AnimatableRectF : RectF() {

    fun setLeft(left: Float) {
        this.left = left
    }

    fun setTop(top: Float) {
        this.top = top
    }

    fun setRight(right: Float) {
        this.right = right
    }

    fun setBottom(bottom: Float) {
        this.bottom = bottom
    }
}
