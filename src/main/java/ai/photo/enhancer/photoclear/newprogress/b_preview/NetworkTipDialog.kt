package ai.photo.enhancer.photoclear.newprogress.b_preview

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Says the network is off; the page that needs it closes it once the network is back. */
class NetworkTipDialog private constructor(activity: Activity) : AlertDialog(activity) {
    init {
        setMessage(activity.getString(R.string.network_error))
        setButton(BUTTON_POSITIVE, activity.getString(R.string.p15_ok)) { dialog, _ -> dialog.dismiss() }
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity): NetworkTipDialog = NetworkTipDialog(activity)
    }
}
