/*
 * Debug screen that mimics the photo-processing page: initView binds the views, wires the
 * listeners, then renders the ad hint and the progress once. updateProgress turns the fractional
 * progress into a percent label and moves stage through thresholds 15, 35, 60, 75 and 90, each
 * swapping the hint text. isFace picks face or general wording at 60 and 75. Tapping the percent
 * label sets longWait, which changes the ad hint text and lets the ad hint act as back. The back
 * icon, the ad hint and system back all open an exit dialog.
 */
package ai.photo.enhancer.photoclear.debug.lan

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.ProcessProgressWaveView
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import dialog.DialogHelper
import ui.safeClick as clickWithDebounce
import kotlin.math.roundToInt

open class DebugProcessingActivity : BaseActivity() {

    private var progressText: AppCompatTextView? = null
    private var hintText: AppCompatTextView? = null
    private var progressView: ProcessProgressWaveView? = null

    private var adHintText: AppCompatTextView? = null
    /**
     * Set by tapping the percent label and never cleared in this class, so the long-wait hint
     * stays once shown.
     */
    private var longWait: Boolean = false

    companion object {
        /**
         * 等待时长分级阶段，初始进度
         */
        const val INITIAL_STAGE = 0
    }

    /**
     * 本次进度
     */
    private var stage = INITIAL_STAGE

    private var isFace = true
    /**
     * Fraction from 0 to 1; 0.1 shows as 10%, below every threshold, so the first update only sets
     * the label.
     */
    private var progress = 0.1f


    override fun getLayoutId(): Int = R.layout.activity_debug_process


    override fun initData() {
    }

    override fun initView() {
        setupToolbar(R.id.fl_toolbar)


        val ivBg = findViewById<AppCompatImageView>(R.id.iv_bg)

        progressText = findViewById(R.id.tv_progress)
        hintText = findViewById(R.id.tv_hint_text)
        progressView = findViewById(R.id.progress_view)

        adHintText = findViewById(R.id.tv_ad_hint)

        findViewById<View>(R.id.iv_back).clickWithDebounce { onBackPressed() }


        adHintText?.setOnClickListener {
            // Until longWait is set, taps on the ad hint do nothing.
            if (longWait) {
                onBackPressed()
            }
        }
        progressText?.setOnClickListener {
            longWait = true
            updateAdHint()
        }

        updateAdHint()
        updateProgress()
        //切换是否有人脸
        findViewById<AppCompatTextView>(R.id.bt_has_face).run {
            setOnClickListener {
                isFace = !isFace
                text = "isFace:$isFace"
            }
        }
    }


    fun updateProgress() {
        progressView?.progress = progress
        val percentage = (progress * 100).roundToInt()
        progressText?.text = "$percentage%"

        //连续过渡
        // 0-15

        if (stage + 1 <= 15 && 15 <= percentage) {
            // A branch fires when stage is below its threshold and the percent has reached it,
            // then stage jumps to that threshold so the text isn't set again. Only one branch runs
            // per call, so going from 10% to 70% takes three calls, passing stages 15 and 35
            // before reaching 60.
            stage = 15
            hintText?.text = getString(R.string.ai_recognizing)
        }
        // 15-35
        else if (stage + 1 <= 35 && 35 <= percentage) {
            stage = 35
            hintText?.text = getString(R.string.personalized_enhancement)
        }
        // 35-60
        else if (stage + 1 <= 60 && 60 <= percentage) {
            stage = 60
            // isFace is read when this stage is reached, so toggling it later doesn't redo text
            // already shown.
            hintText?.text = getString(if (isFace) R.string.ai_facial_identifying else R.string.ai_image_details_identifying)
        }
        // 60-75
        else if (stage + 1 <= 75 && 75 <= percentage) {
            stage = 75
            hintText?.text =
                getString(if (isFace) R.string.ai_facial_enhancing else R.string.ai_image_enhancing)
        }
        // 75-90
        else if (stage + 1 <= 90 && 90 <= percentage) {
            stage = 90
            hintText?.text = getString(R.string.processing_loading)
        }
    }

    fun updateAdHint() {
        if (!longWait) {
            adHintText?.text = getString(R.string.ad_played_in_photo_processing)
        } else {
            adHintText?.text = getString(R.string.take_time_not_leave)
        }
    }

    override fun onBackPressed() {
        // finish is passed as the dialog's callback instead of being called here.
        DialogHelper.createExitDialog(this) { finish() }
            .show()
    }
}
