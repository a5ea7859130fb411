/*
 * A zero-argument callback chosen by kind: kind 0 hides the SettingActivity referrer's empty view
 * and shows a toast, while any other kind redraws a CropView and tells it the crop size changed;
 * it always returns Unit.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import android.view.KeyEvent
import android.view.View
import app.functional.CoroutineScopes
import app.device.NetworkUtils
import app.ui.util.ToastHelper as ToastV2
import cropview.CropView

class ActionFunction0(
    val target: KeyEvent.Callback,
    val kind: Int,
) : () -> Any {
    /**
     * target is cast according to kind, so a target of the wrong type for its kind throws
     * ClassCastException.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val activity = target as SettingActivity
                // Nothing happens unless CoroutineScopes.isActive reports the activity as active.
                if (CoroutineScopes.isActive(activity)) {
                    activity.referrer?.emptyView?.visibility = View.GONE
                    // When online it shows the registration-failed string; when offline it shows
                    // the network-unavailable one.
                    if (NetworkUtils.isNetworkConnected(activity)) {
                        ToastV2.showAlternateIconToast(
                            activity,
                            activity.getString(R.string.registration_failed)
                        )
                    } else {
                        ToastV2.showAlternateIconToast(
                            activity,
                            activity.getString(R.string.main_home_tab_network_unavailable)
                        )
                    }
                }
            }
            else -> {
                val cropView = target as CropView
                cropView.invalidate()
                cropView.notifyCropSizeChanged()
            }
        }
        return Unit
    }
}
