package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.PrivacyContentActivity
import androidx.core.widget.NestedScrollView

class PrivacyScrollListener(val activity: PrivacyContentActivity) : NestedScrollView.d_2 {
    /**
     * Every scroll change refreshes the indicators, whatever the scroll offset.
     */
    override fun a(view: NestedScrollView?, scrollY: Int) {
        val defaultValue = PrivacyContentActivity.DEFAULT_VALUE
        activity.updateScrollIndicators()
    }
}
