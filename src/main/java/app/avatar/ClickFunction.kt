package app.avatar

import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import app.photoeditor.view.DispatchAction
import app.util.ViewExtensions

// Function shared by the avatar gender screen and the AI video list screen
class ClickFunction(
    private val receiver: Any,
    private val variant: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (variant) {
            // Avatar gender: re-select the gender stored in the view model
            0 -> {
                // The cast fails with ClassCastException if variant 0 is paired with any receiver
                // other than AvatarGenderFragment.
                val frag = receiver as AvatarGenderFragment
                // Any gender value outside 0..2, including null, selects nothing.
                when (frag.viewModel?.gender) {
                    0 -> frag.maleOption?.let { frag.selectGender(it) }
                    1 -> frag.femaleOption?.let { frag.selectGender(it) }
                    2 -> frag.otherOption?.let { frag.selectGender(it) }
                }
            }
            // AI video list: lock the adapter, then run scrollToTop
            else -> {
                val activity = receiver as AiVideoListActivity
                // The lock is set before scrolling starts; any variant other than 0 is treated as
                // the video list.
                activity.videoAdapter?.scrollBlocked = true
                ViewExtensions.scrollToTop(activity.recyclerView, DispatchAction(6, activity))
            }
        }
    }
}
