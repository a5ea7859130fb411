/*
 * Gives each edge of a RectF a setter so animators that find setters by property name can move the
 * edges; @Keep preserves those names.
 */
package androidx.appcompat.cpl.a

import android.graphics.RectF
import androidx.annotation.Keep

@Keep
class AnimatableRectF:RectF() {

    fun setRight(right:Float){
        this.right = right
    }

    fun setLeft(left:Float){
        this.left = left
    }

    fun setTop(top:Float){
        this.top = top
    }

    fun setBottom(bottom:Float){
        this.bottom = bottom
    }
}
