package actions

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

/** Icon tint of the editor's reset/compare buttons while disabled (the disabled-icon colour). */
class DisabledTintFactory(private val activity: PhotoEditActivity, private val id: Int) : () -> ColorStateList {
    override fun invoke(): ColorStateList = ColorStateList.valueOf(ContextCompat.getColor(activity, 2131100902))
}
