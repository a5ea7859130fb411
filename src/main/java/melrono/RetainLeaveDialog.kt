/*
 * Bottom sheet for PhotoCropActivity that inflates dialog_leave. tv_discard gets a
 * DismissClickHandler, and tv_action gets RetainLeaveClickListener, which sets the flag and closes
 * the screen. A CropDismissListener runs on every dismissal.
 */
package melrono

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import android.view.View
import app.sheet.BaseBottomSheetDialog
import handlers.DismissClickHandler

class RetainLeaveDialog(context: PhotoCropActivity, callback: FlagActivityHolder) :
    BaseBottomSheetDialog(context) {
    @JvmField
    val callback: FlagActivityHolder = callback


    override fun getLayoutRes(): Int {
        return R.layout.dialog_leave
    }

    override fun setupViews() {
    }

    override fun setupListeners() {
        val discardView = findViewById<View?>(R.id.tv_discard)
        if (discardView != null) {
            discardView.setOnClickListener(DismissClickHandler(this, 1))
        }
        val actionView = findViewById<View?>(R.id.tv_action)
        if (actionView != null) {
            actionView.setOnClickListener(RetainLeaveClickListener(this))
        }
        setOnDismissListener(CropDismissListener(this))
    }

    companion object {
        val DEFAULT_VALUE: Int = 0
    }
}
