/*
 * Forwards each scroll change of the privacy NestedScrollView to the activity's
 * updateScrollIndicators.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.PrivacyContentActivity
import androidx.core.widget.NestedScrollView

class PrivacyScrollListener(val activity: PrivacyContentActivity) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) = refreshIndicators(v, scrollY)

    /**
     * view and scrollY are not used; the activity reads scroll state itself.
     */
    fun refreshIndicators(view: NestedScrollView?, scrollY: Int) {
        val defaultValue = PrivacyContentActivity.DEFAULT_VALUE
        activity.updateScrollIndicators()
    }
}
