package ai.photo.enhancer.photoclear.video

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.ABaseIapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoCActivity
import android.content.Intent
import android.os.Parcelable
import app.dalnovel.PopupActionListener
import app.home.ProcessData
import app.model2.VideoModel
import app.prefs.PhotoPrefRepository
import app.ui.callbacks.VideoTimesDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import provider.IapHelper

/**
 * AI video guide screen: holds the video from the "bundle_key_process_data" extra, the times dialog
 * and the purchase state that the repost coroutines report back to.
 */
abstract class BaseAiDalnoVelActivity : BaseActivity() {

    var processData: VideoModel? = null
    var guideDialog: VideoTimesDialog? = null
    /** Set when the times dialog closes because of a purchase, so no close event or ad follows. */
    var dialogShown = false
    var pendingProductId: String? = null

    /** The guide has text to show in the times dialog. */
    val hasProcessText: Boolean
        get() = !processData?.guideTitleText.isNullOrEmpty()

    override fun initView() {
        @Suppress("DEPRECATION")
        processData = (intent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData)?.aiVideoModel
        applyEdgeToEdge()
    }

    open fun onVideoReady() {}

    fun showGuideDialog() {
        // Built once and reused; not shown again while it is visible.
        if (guideDialog?.isShowing == true) return
        val dialog = guideDialog ?: VideoTimesDialog(this, PopupActionListener(this)).also { guideDialog = it }
        dialogShown = false
        VideoTimesDialog.showDialog(dialog)
    }

    /** Offers to post the same purchase again. */
    fun showRetryDialog(sku: String, purchaseToken: String) {
        RetryDialog.create(this, object : RetryDialog.RetryListener {
            override fun onRetry() {
                showLoading()
                launch(Dispatchers.IO, block = OnVerifySuccessCoroutine(this@BaseAiDalnoVelActivity, purchaseToken, sku))
            }

            override fun onClose() {}
        }).show()
    }

    fun navigateToMain() {
        startActivity(Intent(this, EntranceMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    /** The remote ad interval has passed since the last refresh. */
    fun isAdIntervalElapsed(): Boolean =
        System.currentTimeMillis() - PhotoPrefRepository.getInstance(this).lastRefreshTime >= IapHelper.getStoredValue()

    companion object {
        /** Closes the times dialog and opens a purchase screen; both report back with request 2001. */
        @JvmStatic
        fun startIapFlow(activity: BaseAiDalnoVelActivity, useIapB: Boolean) {
            activity.guideDialog?.dismiss()
            val intent = if (useIapB) {
                ABaseIapActivity.Launcher.createIntent(activity, 76, 30)
            } else {
                Intent(activity, IapAiVideoCActivity::class.java)
                    .putExtra("extra_data_process_type", 12431230)
                    .putExtra("e_i", 76)
                    .putExtra("ei_flo", 30)
                    .putExtra("extra_data_key_trigger_source", 2)
            }
            activity.startActivityForResult(intent, 2001)
        }
    }
}

/** Getter-style reads of the guide video used by the guide screens. */
fun VideoModel.getGuideTitleText(): String = guideTitleText

fun VideoModel.getGuideContentText(): String = guideContentText

fun VideoModel.getIconUrl(): String = iconUrl

fun VideoModel.getMp4Url(): String = mp4Url
