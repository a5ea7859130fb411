package ai.photo.enhancer.photoclear.newprogress.e_result

import ai.photo.enhancer.photoclear.R
import android.view.View
import android.widget.TextView
import app.avatar.repo.RemoteConfig
import app.device.postOnMainDelayed
import app.sheet.BaseBottomSheetDialog

/**
 * The share page's remove-watermark popup: watch a reward ad, or go pro. It uses the result
 * sheet's layout with only those two choices; the answers go to [actionListener].
 */
class WatermarkPopup(host: NewResultShareActivity) : BaseBottomSheetDialog(host) {

    /** The popup's two choices. */
    interface Listener {
        fun showResultAd()
        fun showProUpsell()
    }

    var actionListener: Listener? = null

    var loadingView: View? = null
    private var buttonGroup: View? = null
    private var progressGroup: View? = null
    private var closeButton: View? = null
    private var proButton: TextView? = null

    override fun getLayoutRes(): Int = R.layout.nres_portrait_sheet

    override fun setupListeners() {
        loadingView = findViewById(R.id.nres_sheet_loading)
        progressGroup = findViewById(R.id.nres_sheet_progress)
        buttonGroup = findViewById(R.id.nres_sheet_buttons)
        closeButton = findViewById(R.id.nres_sheet_close)
        proButton = findViewById(R.id.nres_sheet_pro)
        // Only the ad and pro choices belong to this popup.
        for (id in intArrayOf(
            R.id.nres_sheet_gift, R.id.nres_sheet_replace, R.id.nres_sheet_exit,
            R.id.nres_sheet_faces, R.id.nres_sheet_preview, R.id.nres_sheet_result
        )) {
            findViewById<View?>(id)?.visibility = View.GONE
        }
        closeButton?.setOnClickListener { dismiss() }
        findViewById<View?>(R.id.nres_sheet_watch_ad)?.setOnClickListener { actionListener?.showResultAd() }
        proButton?.setOnClickListener { actionListener?.showProUpsell() }
        refresh()
    }

    /** Back to the two choices: an ad wait ended (loaded, failed or timed out) or the popup is shown again. */
    fun refresh() {
        loadingView?.visibility = View.GONE
        progressGroup?.visibility = View.GONE
        buttonGroup?.visibility = View.VISIBLE
    }

    /** Closes the popup (the name the share page's animation task uses). */
    fun dismissDialog() = dismiss()

    /** An ad is loading: the choices give way to the progress indicator. */
    fun showLoading() {
        buttonGroup?.visibility = View.GONE
        progressGroup?.visibility = View.VISIBLE
        loadingView?.visibility = View.VISIBLE
    }

    /**
     * Starts the popup's close countdown: with the remote delayCloseButton switch on, the close
     * button appears only after 3 s; otherwise it is there at once.
     */
    fun startCountdown() {
        val button = closeButton ?: return
        if (RemoteConfig.getInstance().delayCloseButton == "1") {
            button.visibility = View.INVISIBLE
            postOnMainDelayed(Runnable { if (isShowing) button.visibility = View.VISIBLE }, 3000L)
        } else {
            button.visibility = View.VISIBLE
        }
    }
}
