package editcore

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

/** Tint of a highlighted (chosen) editor control: the accent colour of the selected filter text. */
class HighlightTintFactory(private val activity: PhotoEditActivity, private val id: Int) : () -> ColorStateList {
    override fun invoke(): ColorStateList = ColorStateList.valueOf(ContextCompat.getColor(activity, 2131099968))
}
