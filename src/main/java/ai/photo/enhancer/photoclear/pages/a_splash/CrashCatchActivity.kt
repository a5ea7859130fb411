package ai.photo.enhancer.photoclear.pages.a_splash

import ai.photo.enhancer.photoclear.R
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.splash.BackKeyListener
import app.splash.CrashDialogClickListener
import app.splash.SendReportClickListener

/**
 * Opened when the launch screen fails to start: a dialog offers the store page (to update) or a
 * mail report, and the back key closes it.
 */
open class CrashCatchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlertDialog.Builder(this)
            .setMessage(R.string.common_error_toast)
            .setPositiveButton(R.string.upgrate_title, CrashDialogClickListener(this))
            .setNegativeButton(R.string.setting_feedback_reason, SendReportClickListener(this))
            .setOnKeyListener(BackKeyListener(this))
            .setCancelable(false)
            .show()
    }

    companion object {
        @JvmField
        var initialIndex: Int = 0
    }
}
