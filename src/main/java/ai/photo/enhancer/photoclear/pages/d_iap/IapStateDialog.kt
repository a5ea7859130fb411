package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Tells how a purchase ended when it did not go through: failed, or pending at the store. */
class IapStateDialog private constructor(private val activity: Activity) : AlertDialog(activity) {
    init {
        setButton(BUTTON_POSITIVE, activity.getString(R.string.p15_ok)) { dialog, _ -> dialog.dismiss() }
    }

    fun setFailed(failed: Boolean) {
        setMessage(activity.getString(if (failed) R.string.p15_purchase_failed else R.string.p15_purchase_pending))
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity): IapStateDialog = IapStateDialog(activity)
    }
}
