/*
 * Gives each RectF edge its own setter that writes the inherited public field directly, with no
 * ordering check; @Keep stops shrinkers from removing or renaming these members.
 */
package com.solrelix.croprotateperspectivelib.crop.model;

import android.graphics.RectF;

import androidx.annotation.Keep;

@Keep
public final class AnimatableRectF extends RectF {
    public final void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public final void setLeft(float left) {
        this.left = left;
    }

    public final void setRight(float right) {
        this.right = right;
    }

    public final void setTop(float top) {
        this.top = top;
    }
}
