package adapterfactory

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import editadapters.ToolsAdapter

/** Builds the editor's tool row adapter; the editor itself hears the taps. */
class ToolsAdapterFactory(private val activity: PhotoEditActivity, private val id: Int) : () -> ToolsAdapter {
    override fun invoke(): ToolsAdapter = ToolsAdapter(activity, activity)
}
