/*
 * Covers content with a percentage label that a ProgressAnimator drives. setProcessStart animates
 * from 0 to 0.9 over a time based on the face count, and stopProgress completes from 0.9 to 1.0 in
 * 500 ms. The animator callbacks turn fractions into text through the s_164 format, and isRunning
 * stops a start or stop from running twice.
 */
package ai.photo.enhancer.photoclear.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import ai.photo.enhancer.photoclear.R
import app.util.formatLocalized
import kotlin.math.ceil
import kotlin.math.max

class AutoBeautifyLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0), ProgressAnimator.ProgressListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val progressHelper by lazy { ProgressAnimator(this) }
    private var isRunning = false
    private val progressText: TextView

    override fun onProgress(progress: Float) {
        // For example, 0.456 * 100 becomes 45.
        setProgress((progress * 100).toInt())
    }

    override fun onAnimationFinished() {
        // Forces 100% on finish so the label never ends below it.
        setProgress(100)
        progressHelper.cancel()
    }

    private fun setProgress(progress: Int) {
        // Any failure is printed and leaves the label empty.
        val result = kotlin.runCatching {
            String.format(format, context.formatLocalized("$progress%"))
        }
        val r = result.exceptionOrNull()
        r?.printStackTrace()
        progressText.text = result.getOrNull() ?: ""
    }

    fun stopProgress() {
        if (!isRunning) return
        isRunning = false
        // The final step always begins at 0.9, wherever the first animation had reached.
        progressHelper.animateTo(0.9f, 1.0f, 500)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_auto_beautify_loading, this, true)
        progressText = findViewById(R.id.progress_text)

        // Fixes the label's width to that of the "100%" text, so the width stays the same as the
        // digits change.
        val maxWidth: Int = ceil(
            progressText.paint.measureText(context.getString(R.string.s_164, "100%"))
        ).toInt()

        if (maxWidth > 0) {
            val lp = progressText.layoutParams as LinearLayout.LayoutParams
            lp.width = maxWidth
            progressText.layoutParams = lp
        }

        // The empty listener takes taps, so they do not reach views underneath.
        setOnClickListener { }
    }

    /**
     * These initializers run after the init block, so init must not read loadingView or format.
     */
    private val loadingView = findViewById<View>(R.id.loading_view)
    private val format: String = context.getString(R.string.s_164)

    fun setLoadingMarginTop(topMargin: Int) {
        val loadingView = loadingView
        val lp = loadingView.layoutParams as LayoutParams
        lp.topMargin = topMargin
        // 1 is CENTER_HORIZONTAL.
        lp.gravity = 1
        loadingView.layoutParams = lp
    }

    fun setProcessStart(faceCount: Int) {
        if (isRunning) return
        isRunning = true
        progressHelper.listener = this

        // One face gives max(2000, 5000) = 5000 ms, and four faces give 8000 ms.
        val duration = max(faceCount * 2000L, 5000L)
        progressHelper.animateTo(0.0f, 0.9f, duration)
    }

    fun setVerticalPercent(tbRatio: Float) {
        // Posting waits for layout, so height is measured. For example, 1000 * 0.3 gives a 300 px
        // margin.
        post {
            setLoadingMarginTop((height * tbRatio).toInt())
        }
    }
}
