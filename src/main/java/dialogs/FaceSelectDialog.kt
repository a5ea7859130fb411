package dialogs

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.MaxHeightFrameLayout
import android.app.Activity
import android.view.View
import android.widget.TextView
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.sheet.BaseBottomSheetDialog

/**
 * The face photo tips shown before a face is picked for an AI video; [source] is the album
 * source the pick opens with. Closing the tips confirms, and the listener goes on to the album.
 */
class FaceSelectDialog(
    override val activity: Activity,
    val source: Int,
) : BaseBottomSheetDialog(activity) {

    interface Listener {
        fun onConfirm()
    }

    var listener: Listener? = null

    override fun getLayoutRes(): Int = R.layout.dialog_face_guide

    override fun setupViews() {
    }

    override fun setupListeners() {
        behavior.skipCollapsed = true
        findViewById<MaxHeightFrameLayout>(R.id.mMaxHeight)?.apply {
            // Caps the sheet at 90% of the real screen height, as the album's face tips do.
            setMaxHeight((ScreenUtils.getRealScreenHeight(activity) * 0.9f).toInt())
        }
        findViewById<TextView>(R.id.mTitle)?.text =
            context.getString(R.string.photo_tips_upto_time, context.getString(R.string.app_name))
        findViewById<View>(R.id.mClose)?.setDebouncedClickListener(0L, onClick = {
            dismiss()
            listener?.onConfirm()
        })
    }
}
