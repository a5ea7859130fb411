/*
 * Shows an import progress panel: showProgress puts it into a loading state and writes a
 * description line above a "current/total" counter, and showSuccess leaves that state and shows a
 * message instead. The private loading flag makes the swap between the two Lottie views happen
 * only on the change of state, so repeated showProgress calls only rewrite the text. showSuccess
 * also stores its callback in the public goNextPageFunc property.
 */
package ai.photo.enhancer.photoclear.view

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import app.effects.gradient.LoadingAnimatorListener
import helpers.ViewUtils
import app.util.showAnimation

class ImportLoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Pixel size of the current count in the counter; the total uses totalTextSize and the slash
     * keeps the TextView's own size.
     */
    private val currentTextSize = resources.getDimensionPixelSize(R.dimen.px36)

    private val totalTextSize = resources.getDimensionPixelSize(R.dimen.px32)

    private val statusView: LottieAnimationView
    private val successView: LottieAnimationView
    private val messageView: TextView

    /**
     * True from the first showProgress call until the next showSuccess call; it guards the
     * animation swaps in both methods.
     */
    private var loading = false

    init {
        LayoutInflater.from(context).inflate(R.layout.l_aienhancer_import_loading, this, true)
        setOnClickListener(ViewUtils())

        statusView = findViewById(R.id.model_loading_view)
        successView = findViewById<LottieAnimationView>(R.id.model_load_success).apply {
            addAnimatorListener(LoadingAnimatorListener(this@ImportLoadingView, this))
        }
        messageView = findViewById(R.id.tv_retouch_name)
    }

    fun showProgress(current: Int, total: Int, loadingDesc: String) {
        // Only the first progress call after construction or after a success hides the success
        // view and starts the status animation.
        if (!loading) {
            loading = true
            successView.isVisible = false
            statusView.showAnimation()
        }
        // For example, "Importing", 3 and 10 give "Importing\n3/10", with 3 sized by
        // currentTextSize and 10 by totalTextSize; AbsoluteSizeSpan with false reads the sizes as
        // pixels.
        messageView.text = SpannableStringBuilder().apply {
            append(loadingDesc)
            append("\n")
            append(SpannableString(current.toString()).apply {
                setSpan(AbsoluteSizeSpan(currentTextSize, false), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            })
            append("/")
            append(SpannableString(total.toString()).apply {
                setSpan(AbsoluteSizeSpan(totalTextSize, false), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            })
        }
    }

    var goNextPageFunc: (() -> Any?)? = null

    fun showSuccess(successMsg: String, goNextPageFunc: () -> Any?) {

        // Without an earlier showProgress the views stay as they are, but the message and callback
        // are still set.
        if (loading) {
            loading = false
            statusView.cancelAnimation()
            statusView.isVisible = false
            successView.showAnimation()
            // Rewinds to frame 0 so the success animation starts from its beginning.
            successView.setFrame(0)
        }
        this.goNextPageFunc = goNextPageFunc
        messageView.text = successMsg
    }
}
