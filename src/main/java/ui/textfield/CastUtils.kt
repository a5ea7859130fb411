/*
 * Reads a ValueAnimator's current animated value and throws NullPointerException in two cases.
 * When the animator is null, the error names propertyName. When the value is null, it uses
 * message. cast is a plain alias for requireAnimatedValue.
 */
package ui.textfield

import android.animation.ValueAnimator
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Intrinsics

object CastUtils {
    fun requireAnimatedValue(
        animator: ValueAnimator?,
        propertyName: String,
        message: String,
    ): Any {
        Intrinsics.checkNotNullParameter(animator, propertyName)
        return animator!!.animatedValue ?: throw NullPointerException(message)
    }

    fun cast(animator: ValueAnimator?, propertyName: String, message: String): Any = requireAnimatedValue(animator, propertyName, message)
}
