/*
 * Lazily builds the white single-colour tint that enabled tool buttons take, the counterpart of
 * the disabled tint.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

/** The tint of an enabled tool button. */
class EnabledTintInitializer(private val activity: ResultEditActivity, private val kind: Int) : () -> Any? {
    /**
     * The colour is resolved from a resource each time this is invoked.
     */
    override fun invoke(): Any? = ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.white))
}
