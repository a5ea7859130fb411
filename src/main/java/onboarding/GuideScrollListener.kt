package onboarding

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity
import androidx.recyclerview.widget.RecyclerView
import guide.ui.GuideNotifyItemRunnable

/** When the guide pager settles on a page, that page's item is told to start its video. */
class GuideScrollListener(private val activity: NewGuideCActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.post(GuideNotifyItemRunnable(activity, activity.currentStep))
        }
    }
}
