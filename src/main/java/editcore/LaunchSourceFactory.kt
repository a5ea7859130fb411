package editcore

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity

/** Where the editor was opened from: the caller's "extra_data_trigger_source" (0 when absent). */
class LaunchSourceFactory(private val activity: PhotoEditActivity, private val id: Int) : () -> Int {
    override fun invoke(): Int = activity.intent.getIntExtra("extra_data_trigger_source", 0)
}
