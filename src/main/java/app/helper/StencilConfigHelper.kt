package app.helper

import ai.photo.enhancer.photoclear.SharedInstance
import app.analytics.EventLogger
import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import pelderen.ConfirmDialog
import log.LogLevelPrinter
import app.request.StringDecoder
import app.avatar.repo.AnalyticsLogger

object StencilConfigHelper {
    private val TAG = StringDecoder.decode("", "")

    fun showStencilIfEligible(activity: AppCompatActivity): Boolean {
        try {
            val amount = DeviceCheck.availableStorageMb()

            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(
                    6, TAG, StringDecoder.decode("", "")
                            + amount + StringDecoder.decode("", "")
                )
            }

            val shouldShow = if (amount < 150f) {
                true
            } else {
                SharedInstance.getInstance()
                false
            }

            if (shouldShow) {
                val listener = object : ConfirmDialog.Listener {
                    override fun onConfirm() {
                        val itemId = StringDecoder.decode("", "")
                        EventLogger.logEvent("stencil_config", itemId, AnalyticsLogger)

                        openAppSettings(activity)
                    }
                }

                val dialog = ConfirmDialog(activity, true, amount, listener)
                dialog.setup()
                dialog.showDialog()
                val itemId = StringDecoder.decode("", "")
                EventLogger.logEvent("stencil_config", itemId, AnalyticsLogger)

            }
            return shouldShow
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    /** Checked before a process starts: true when the low-storage notice is shown instead. */
    fun isProcessRunning(activity: AppCompatActivity): Boolean = showStencilIfEligible(activity)

    /** The same check as the filter result's history tap names it: true when the low-storage notice is shown. */
    fun isConfigReady(activity: AppCompatActivity): Boolean = showStencilIfEligible(activity)

    fun openAppSettings(activity: Activity) {
        try {
            val intent = Intent(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            activity.startActivity(intent)
        } catch (e: Exception) {
            try {
                val intent = Intent(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
                activity.startActivity(intent)
            } catch (e: Exception) {
                try {
                    val intent = Intent(StringDecoder.decode("", ""))
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
