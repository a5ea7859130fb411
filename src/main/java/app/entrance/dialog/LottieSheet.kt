package app.entrance.dialog

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import app.sheet.BaseBottomSheetDialog

/** A bottom sheet playing a Lottie animation; with a refer listener its close logs the refer event (BackActionTask kind 2). */
class LottieSheet(activity: Activity) : BaseBottomSheetDialog(activity) {

    var listener: ReferClickHandler? = null

    override fun getLayoutRes(): Int = R.layout.w13_editfilter_lottie_sheet

    override fun setupListeners() {}

    /** Closes the sheet (its close button, after the refer event). */
    fun dismissSheet() = dismiss()
}
