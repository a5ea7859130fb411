/*
 * Lazily builds a single-colour tint for disabled tool buttons from a colour resource.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

/** The tint of a disabled tool button. */
class DisabledTintInitializer(private val activity: ResultEditActivity) : () -> Any? {
    /**
     * valueOf gives the same colour for every view state.
     */
    override fun invoke(): Any? = ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_464651))
}
