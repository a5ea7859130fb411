package ai.photo.enhancer.photoclear.pages.a_splash

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RSplash
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.splash.LauncherDismissListener

/**
 * Entry opened from a notification (behind RLaunch; extra "edkb_frn" marks that origin). It makes
 * sure the device has room for the app's photos, then hands over to the splash screen, which
 * runs the usual start checks.
 */
open class LauncherActivity : BaseActivity() {

    @JvmField
    var storageDialog: Dialog? = null

    override fun getLayoutId(): Int = R.layout.screens_launcher

    override fun initView() {
        if (hasEnoughStorage()) openSplash() else showStorageDialog()
    }

    private fun hasEnoughStorage(): Boolean {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.availableBytes >= MIN_FREE_BYTES
    }

    private fun showStorageDialog() {
        if (storageDialog != null) return
        storageDialog = AlertDialog.Builder(this)
            .setMessage(R.string.screens_storage_low)
            .setPositiveButton(R.string.screens_open_settings) { _, _ ->
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                )
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> openSplash() }
            .create().apply {
                setOnDismissListener(LauncherDismissListener(this@LauncherActivity))
                show()
            }
    }

    private fun openSplash() {
        val fromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)
        startActivity(Intent(this, RSplash::class.java).putExtra(EXTRA_FROM_NOTIFICATION, fromNotification))
        finish()
    }

    companion object {
        const val EXTRA_FROM_NOTIFICATION = "edkb_frn"
        private const val MIN_FREE_BYTES = 50L * 1024 * 1024

        /** Index of the cover a notification shows first. */
        @JvmField
        var initialIndex = 0
    }
}
