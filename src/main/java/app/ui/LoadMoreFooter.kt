/*
 * A SmartRefreshLayout footer that shows either a loading spinner or a line of text. Two flags
 * drive it. noMoreData holds the no-more-data text until b(false) clears it. pendingLoad marks a
 * shown load-failure message; that message survives drags until the state enters PullUpToLoad or
 * ReleaseToLoad, or until f runs.
 */
package app.ui

import ai.photo.enhancer.photoclear.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class LoadMoreFooter(context: Context) : FrameLayout(context), rc.b_2 {

    private val progressBar: ProgressBar
    private val textView: AppCompatTextView
    private var pendingLoad: Boolean = false
    private var noMoreData: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.commonlib_footer_default, this, true)
        progressBar = findViewById(R.id.pb_loading)
        textView = findViewById(com.scwang.smart.refresh.footer.R.id.tv_footer_title)
        progressBar.visibility = View.VISIBLE
        textView.visibility = View.GONE
    }

    override fun a(
        refreshLayout: SmartRefreshLayout,
        heightHeader: Int,
        extendHeight: Int
    ) {
    }

    override fun b(noMoreData: Boolean): Boolean {
        this.noMoreData = noMoreData
        // While the flag is true the spinner stays hidden. b(false) also drops any pending failure
        // message and restores the spinner. The method returns true in both cases.
        if (noMoreData) {
            val stringResId = com.scwang.smart.refresh.footer.R.string.srl_footer_nothing
            progressBar.visibility = View.GONE
            textView.visibility = View.VISIBLE
            textView.text = resources.getString(stringResId)
        }else {
            pendingLoad = false
            resetState()
        }
        return true
    }

    override fun c(isDrawer: Float, percent: Int, extendHeight: Int) {
    }

    override fun d(
        refreshLayout: SmartRefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Entering a pull-up state after a failed load turns the failure text back into the
        // spinner. If no more data is flagged, the current text stays instead.
        when (newState) {
            RefreshState.ReleaseToLoad, RefreshState.PullUpToLoad -> {
                if (!pendingLoad) return
                pendingLoad = false
                if (noMoreData) return
                resetState()
            }

            else -> {}
        }
    }

    override fun e(): Boolean {
        return false
    }

    override fun f(
        refreshLayout: RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {
        // Resets the flag and the views without checking noMoreData, so here the spinner replaces
        // a showing no-more-data text.
        pendingLoad = false
        resetState()
    }

    override fun g(
        isDragging: Boolean,
        isDrawer: Float,
        offset: Int,
        bubble: Int,
        buttonHeight: Int
    ) {
        // The failure text and the no-more-data text both survive g calls; only the plain state is
        // forced back to the spinner.
        if (noMoreData) return
        if (pendingLoad) return
        resetState()
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun h(
        refreshLayout: com.scwang.smart.refresh.layout.api.RefreshKernel,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun i(
        refreshLayout: RefreshLayout,
        success: Boolean
    ): Int {
        // Once no more data is flagged, the views and pendingLoad are left untouched and 10 is
        // returned.
        if (noMoreData) return 10
        // A failure shows the failed text, sets pendingLoad so later drags keep it, and returns
        // 800 instead of 10.
        pendingLoad = !success
        if (!success) {
            val stringResId = R.string.load_more_failed
            progressBar.visibility = View.GONE
            textView.visibility = View.VISIBLE
            textView.text = resources.getString(stringResId)
        } else {
            resetState()
        }
        return if (success) 10 else 800
    }

    fun resetState() {
        progressBar.visibility = View.VISIBLE
        textView.visibility = View.GONE
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }
}
