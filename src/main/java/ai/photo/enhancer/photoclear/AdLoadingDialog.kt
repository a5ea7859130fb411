package ai.photo.enhancer.photoclear

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The wait while a rewarded ad loads; it offers a retry when none came. [notifyDismiss] false closes it quietly. */
class AdLoadingDialog(activity: Activity) : AlertDialog(activity) {
    var notifyDismiss = true

    init {
        setMessage(activity.getString(R.string.p15e_ad_loading))
    }

    fun showRetry() = setMessage(context.getString(R.string.p15e_ad_retry))

    fun hideLoading() = setMessage("")
}
