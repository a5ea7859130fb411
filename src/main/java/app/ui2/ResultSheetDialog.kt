/*
 * Controls the result sheet dialog. It sizes the dialog by screen class and binds three buttons:
 * one to an IapActionHandler, one to a ClickHandlerFunction with code 3, and one to a
 * SilentClickListener.
 */
package app.ui2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.view.View
import app.beautify.panel.SilentClickListener
import base.AppContext
import app.device.setDebouncedClickListener
import app.editfilter.ClickHandlerFunction
import app.iap.callbacks.IapActionHandler
import app.sheet.BaseDialogController

class ResultSheetDialog(
    activity: FilterResultActivity
) : BaseDialogController(activity) {

    // Smaller width ratio on small screens
    val scale: Float = AppContext.context?.resources?.configuration?.let {
        // Screens at most 360 dp wide and under 667 dp tall, such as 360×640, get 0.8. A 360×700
        // screen or a missing context gets 0.9147.
        if (it.screenWidthDp <= 360 && it.screenHeightDp < 667) 0.8f else 0.9147f
    } ?: 0.9147f

    override fun getLayoutId(): Int = R.layout.dialog_result_sheet

    override fun getWidthRatio(): Float = scale

    var listener: FilterResultActivity.ResultSheetListener? = null

    override fun bindContent(v: View) {
        v.findViewById<View>(R.id.btnChangeStyle).setDebouncedClickListener(
            IapActionHandler(this)
        )
        v.findViewById<View>(R.id.btnReplaceImage).setDebouncedClickListener(
            ClickHandlerFunction(this, 3)
        )
        v.findViewById<View>(R.id.btnSurprise).setOnClickListener(SilentClickListener())
    }
}
