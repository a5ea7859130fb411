/*
 * A SmartRefreshLayout footer that only ever shows a spinner. The text view is found in the
 * inflated layout, but every method that touches the views hides it again. Unlike LoadMoreFooter
 * it keeps no state about failures or the end of data.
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

class SimpleLoadingFooter(context: Context) : FrameLayout(context), rc.c_2 {

    private val progressBar: ProgressBar
    private val textView: AppCompatTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.commonlib_footer_loading, this, true)
        progressBar = findViewById(R.id.pb_loading)
        textView = findViewById(com.scwang.smart.refresh.footer.R.id.tv_footer_title)
        // The spinner is visible and the text hidden from the start. f, g and i reapply this same
        // pair, so any other visibility set on these views is undone on their next call.
        progressBar.visibility = View.VISIBLE
        textView.visibility = View.GONE
    }

    override fun a(
        refreshLayout: SmartRefreshLayout,
        heightHeader: Int,
        extendHeight: Int
    ) {
    }

    override fun c(isDrawer: Float, percent: Int, extendHeight: Int) {
    }

    override fun d(
        refreshLayout: SmartRefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    override fun e(): Boolean {
        return false
    }

    override fun f(
        refreshLayout: RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {
        progressBar.visibility = View.VISIBLE
        textView.visibility = View.GONE
    }

    override fun g(
        isDragging: Boolean,
        isDrawer: Float,
        offset: Int,
        bubble: Int,
        buttonHeight: Int
    ) {
        progressBar.visibility = View.VISIBLE
        textView.visibility = View.GONE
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
        progressBar.visibility = View.VISIBLE
        textView.visibility = View.GONE
        // Returns 10 for success and failure alike, the same value LoadMoreFooter returns on
        // success.
        return 10
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }
}
