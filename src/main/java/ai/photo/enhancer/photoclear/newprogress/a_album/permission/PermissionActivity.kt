/*
 * Permission explanation dialog run as an activity. The title depends on the Android version and
 * the subtitle on the permission_type extra, and analytics events are logged on show and on
 * continue. Views are bound in applyEdgeToEdge, and the card animates in before the background
 * view is shown.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album.permission

import ai.photo.enhancer.photoclear.R
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import kotlin.lazy as createDefaultLazy
import utils.DensityUtils as ScreenUtils
import app.device.postOnMainDelayed
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

open class PermissionActivity : BaseActivity() {

    private var contentView: View? = null
    private var backgroundView: View? = null
    private var descriptionText: AppCompatTextView? = null
    /**
     * Null until applyEdgeToEdge has bound the views.
     */
    val targetView: View? get() = contentView
    fun runViewAnimation(view: View, delay: Long, onEnd: () -> Unit) = view.showWithAnimation(delay, onEnd)

    /**
     * Read once on first use. A missing intent or extra gives 0, the storage mode.
     */
    private val permissionType by createDefaultLazy {

        val extraIntent = intent ?: return@createDefaultLazy 0
        val intExtra = extraIntent.getIntExtra("permission_type", 0)
        return@createDefaultLazy intExtra
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Left empty so the back key does not dismiss the dialog.
     */
    override fun onBackPressed() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_permission
    }

    override fun initView() {
        EventLogger.logEvent("img_list", "a_img_list_popup_show", AnalyticsLogger)
    }

    override fun applyEdgeToEdge() {
        applyTopInset(R.id.layoutRoot)
        super.applyEdgeToEdge()
        backgroundView = findViewById(R.id.backgroundView)
        contentView = findViewById(R.id.contentDialog)
        descriptionText = findViewById(R.id.description)


        val title = findViewById<TextView>(R.id.title)
        title.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getString(R.string.permission_request_media_title_android_13)
        } else {
            getString(R.string.permission_request_storage_title)
        }

        val subTitle = findViewById<TextView>(R.id.subTitle)
        // Value 1 selects the camera wording. 0 and any other value fall back to storage.
        subTitle.text = when (permissionType) {
            DEFAULT_MODE -> getString(R.string.permission_request_storage_subtitle)
            1 -> getString(R.string.permission_request_camera_subtitle)
            else -> getString(R.string.permission_request_storage_subtitle)
        }

        findViewById<View>(R.id.btnClose).setOnClickListener {
            finish()
        }

        // Only logs the tap. The handler neither finishes the activity nor requests a permission.
        findViewById<View>(R.id.btnContinue).setOnClickListener {
            EventLogger.logEvent("img_list", "a_img_list_popup_accept_click", AnalyticsLogger)
        }

        contentView?.showWithAnimation(200L) {
            backgroundView?.isVisible = true
        }

        // Line breaks are stripped so the disclosure reads as one paragraph.
        descriptionText?.text = getString(R.string.permission_request_disclosure).replace("\n", "")
    }

    /**
     * The view starts invisible and 30 dp lower, then slides up with overshoot and fades in over
     * 500 ms after the delay. onEnd is posted 300 ms after the call whatever the delay, so with
     * 200 ms it fires 100 ms into the animation.
     */
    fun View.showWithAnimation(delay: Long, onEnd: () -> Unit) {
        this.alpha = 0f
        this.isVisible = true
        // The callback runs once the entrance animation has mostly played
        postOnMainDelayed({ onEnd() }, 300L)

        val springAnimation =
            ObjectAnimator.ofFloat(this, "translationY", ScreenUtils.dpToPx(this@PermissionActivity, 30f), 0f).apply {
                interpolator = OvershootInterpolator(1.0f)
                duration = 500L
                setStartDelay(delay)
            }.apply {
                start()
            }
        val alphaAnimation = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = 500L
            setStartDelay(delay)
        }.apply {
            start()
        }
    }

    override fun finish() {
        super.finish()
        // Scale-down exit, paired with the scale-up entry set in onCreate.
        overridePendingTransition(R.anim.dialog_stay, R.anim.dialog_scale_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.dialog_scale_up, R.anim.dialog_stay)
        super.onCreate(savedInstanceState)
    }
}
