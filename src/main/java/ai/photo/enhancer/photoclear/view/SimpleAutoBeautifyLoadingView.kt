/*
 * Overlay that inflates a loading layout into itself and installs an EmptyClickListener on its
 * root. Callers can place the inner ll_loading view with a top margin or pass a vertical ratio to
 * VerticalPercentRunnable.
 */
package ai.photo.enhancer.photoclear.view

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import helpers.EmptyClickListener
import helpers.VerticalPercentRunnable

class SimpleAutoBeautifyLoadingView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {

    private val loadingView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.l_retouch_loading, this, true)
        setOnClickListener(EmptyClickListener())
        loadingView = findViewById(R.id.ll_loading)
    }

    fun setLoadingMarginTop(topMargin: Int) {
        // Assumes ll_loading has FrameLayout.LayoutParams; any other type makes this cast throw.
        val params = loadingView.layoutParams as FrameLayout.LayoutParams
        params.topMargin = topMargin
        // The horizontal-only gravity means the margin is measured from the top.
        params.gravity = Gravity.CENTER_HORIZONTAL
        loadingView.layoutParams = params
    }

    fun setVerticalPercent(tbRatio: Float) {
        // Posted to the message queue instead of run immediately.
        post(VerticalPercentRunnable(this, tbRatio))
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

}
