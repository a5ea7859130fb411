package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import android.os.CountDownTimer
import app.device.NetworkUtils

/**
 * Checks the network every second for an hour; when it is lost, marks the
 * activity and shows the network dialog unless a dialog is already showing.
 */
class InactivityTimer(private val activity: NewProcessActivity) : CountDownTimer(HOUR_MS, INTERVAL_MS) {

    override fun onTick(millisUntilFinished: Long) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            activity.isNetworkLost = true
            // Checked on every tick, so a dismissed dialog reappears a second later while still
            // offline.
            if (activity.networkDialog == null || activity.networkDialog?.isShowing != true) {
                activity.showNetworkErrorDialog(0)
            }
        }
    }

    /**
     * After the hour, checks simply stop.
     */
    override fun onFinish() {
    }

    companion object {
        /**
         * 3,600,000 ms at 1,000 ms per tick gives about 3,600 checks.
         */
        const val HOUR_MS = 3600000L
        const val INTERVAL_MS = 1000L
    }
}
