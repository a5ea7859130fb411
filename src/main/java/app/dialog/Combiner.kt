package app.dialog

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.View
import app.sheet.BaseBottomSheetDialog
import enhancer.multi.server.ContinuationCallback

/**
 * The feedback screen's add-photo sheet: the camera or the album; [listener] takes the choice
 * once the sheet is gone.
 */
class Combiner(activity: Activity, private val listener: ContinuationCallback) : BaseBottomSheetDialog(activity) {

    override fun getLayoutRes(): Int = R.layout.dialog_feedback_add_photo

    override fun setupListeners() {
        findViewById<View?>(R.id.feedback_add_photo_camera)?.setOnClickListener {
            dismiss()
            listener.onCamera()
        }
        findViewById<View?>(R.id.feedback_add_photo_album)?.setOnClickListener {
            dismiss()
            listener.onAlbum()
        }
        findViewById<View?>(R.id.feedback_add_photo_cancel)?.setOnClickListener { dismiss() }
    }
}
