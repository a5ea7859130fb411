package ai.photo.enhancer.photoclear.brarelor.widght

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.SwitchFunction1

/**
 * Shows the state of a list page over it: a spinner while loading, an error line with a retry
 * button after a failure, and nothing when the content (or an empty list) is shown.
 */
class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class State { LOADING, CONTENT, EMPTY, ERROR }

    var currentState: State = State.CONTENT
        private set

    /** Run when the retry button is tapped. */
    var retryListener: (() -> Any?)? = null
        private set

    private val loadingView = ProgressBar(context)

    private val errorGroup = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply { setText(R.string.network_error) })
        addView(TextView(context).apply {
            setText(R.string.pho_retry)
            setOnClickListener { SwitchFunction1(this@StateLayout, 0)(it) }
        })
    }

    init {
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorGroup, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setState(State.CONTENT)
    }

    fun setOnRetryClickListener(listener: () -> Any?) {
        retryListener = listener
    }

    fun setState(state: State) {
        currentState = state
        loadingView.visibility = if (state == State.LOADING) VISIBLE else GONE
        errorGroup.visibility = if (state == State.ERROR) VISIBLE else GONE
    }
}
