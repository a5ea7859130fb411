/*
 * Quit bottom sheet that also hosts ads. setupListeners binds the views, wires the title and watch
 * button, and preloads one ad manager; it then either shows an already loaded banner in the
 * container or starts loading one. setupViews registers the dialog as a VisibilityListener with
 * the banner ad manager, whose onRefresh shows the banner and whose onShow and onHide log events.
 * Every event name ends with sessionKey, which is resolved lazily from remote config on first use
 * and then reused.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.actions.DialogClickListener
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.callback2.VisibilityListener
import app.sheet.BaseBottomSheetDialog
import app.util.hideAnimation
import com.airbnb.lottie.LottieAnimationView
import provider.AdDisplayer
import provider.AdManagerSelector

class QuitAdDialog(
    override val activity: BaseActivity,
    val listener: QuitAdListener,
) : BaseBottomSheetDialog(activity), VisibilityListener {
    companion object {
        const val DEFAULT_CODE: Int = 0
    }
    var shown: Boolean = true
    val sessionKey: Lazy<Any?> = lazy(DeferredAction(this, 0))
    var titleText: AppCompatTextView? = null
    var confirmButton: ConstraintLayout? = null
    var iconView: Space? = null
    var iconImageView: LottieAnimationView? = null
    var bannerAdContainer: LinearLayout? = null
    var nativeGroup: Group? = null
    var adGroup: Group? = null

    override fun getLayoutRes(): Int {
        return R.layout.pho_dialog_quit_ad
    }

    override fun setupListeners() {
        titleText = findViewById(R.id.tv_dialog_title)
        confirmButton = findViewById(R.id.csl_watch)
        iconView = findViewById(R.id.space)
        iconImageView = findViewById(R.id.star)
        bannerAdContainer = findViewById(R.id.fl_ad_remove)
        nativeGroup = findViewById(R.id.group_ad)
        adGroup = findViewById(R.id.group_ad_home)
        titleText?.setOnClickListener(QuitAdClickListener(this, 0))
        confirmButton?.setOnClickListener(DialogClickListener(this, 1))
        // The isReady check gates load here, so this ad manager is loaded only when it reports
        // ready.
        if (AdDisplayer.getAdManager().isReady()) {
            AdDisplayer.getAdManager().load(activity)
        }
        // A banner that is already loaded is shown at once; otherwise loading starts, and the
        // banner appears only when onRefresh later runs.
        if (AdManagerSelector.getAdManager().isLoaded()) {
            val container = bannerAdContainer
            if (container != null) {
                AdManagerSelector.getAdManager().show(
                    activity,
                    container,
                    3
                )
            }
        } else {
            AdManagerSelector.getAdManager().load(activity)
        }
        setOnDismissListener(QuitAdDismissListener(this))
    }

    fun showAdGroup() {
        if (nativeGroup != null) {
            nativeGroup!!.visibility = View.VISIBLE
        }
        if (adGroup != null) {
            adGroup!!.visibility = View.GONE
        }
    }

    override fun onShow() {
        // The placeholder animation and spacer are hidden once the ad becomes visible.
        iconImageView?.hideAnimation()
        if (iconView != null) {
            iconView!!.visibility = View.GONE
        }
        // Example: if sessionKey resolves to X, this logs quitcard_pre_ad_show_X, while onHide
        // logs quitcard_pre_ad_click_X and show logs quitcard_pre_show_X.
        val key = "quitcard_pre_ad_show_${sessionKey.value}"
        EventLogger.logEvent("pre", key, AnalyticsLogger.debugEnabled)
    }

    override fun onHide() {
        val key = "quitcard_pre_ad_click_${sessionKey.value}"
        EventLogger.logEvent("pre", key, AnalyticsLogger.debugEnabled)
    }

    override fun setupViews() {
        AdManagerSelector.getAdManager().addListener(this)
    }

    override fun onRefresh() {
        val container = bannerAdContainer
        if (container != null) {
            AdManagerSelector.getAdManager().show(
                activity,
                container,
                3
            )
        }
    }

    override fun onClear() {
    }

    override fun show() {
        super.show()
        // This repeats what showAdGroup does, so each display starts with the native group visible
        // and the home ad group hidden.
        shown =
            true
        if (nativeGroup != null) {
            nativeGroup!!.visibility = View.VISIBLE
        }
        if (adGroup != null) {
            adGroup!!.visibility = View.GONE
        }
        val key = "quitcard_pre_show_${sessionKey.value}"
        EventLogger.logEvent("pre", key, AnalyticsLogger.debugEnabled)
    }

    interface QuitAdListener {
        fun onAccept()
        fun onReject()
        fun onToggle(enabled: Boolean)
    }
}
