package editcore

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import editadapters.AdjustAdapter

/** Builds the editor's adjust panel adapter; the editor hears the value changes. */
class AdjustAdapterFactory(private val activity: PhotoEditActivity, private val id: Int) : () -> AdjustAdapter {
    override fun invoke(): AdjustAdapter = AdjustAdapter(activity, activity)
}
