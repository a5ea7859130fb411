/*
 * Hosts one child fragment tagged "TAG_AI" in fl_container, which is either a queue screen or a
 * guide screen. setupViews reads the launch source and show type from the arguments, then adds the
 * tagged child or shows the existing one, and finally calls checkGoQueuePage; onResume calls
 * checkGoQueuePage as well. While the preference repository reports an active queue, the child is
 * swapped for a new AiAvatarQueueFragment. launchFrom writes the source into the same arguments
 * bundle that setupViews reads.
 */
package app.queue

import ai.photo.enhancer.photoclear.R

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.photo.ui2.AvatarGuideFragment
import app.photo.ui2.VideoListCallback
import app.prefs.PhotoPrefRepository
import app.sheet.BaseFragment
import avatar.queue.AiAvatarQueueFragment
import ai.photo.enhancer.photoclear.SharedInstance
import log.LogUtil
import log.Logger

class AvatarFragment : BaseFragment(), VideoListCallback {
    @JvmField
    var sourceFrom: Int? = null
    @JvmField
    var queueFragment: AiAvatarQueueFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_layout_avatar
    }

    override fun initViews(context: FragmentActivity) {
    }

    override fun setRecycledViewPool(stencilPool: RecyclerView.RecycledViewPool) {
    }

    override fun onDataRefresh() {
    }

    override fun setupViews(context: FragmentActivity) {
        // The source is null when the key is absent, rather than getInt's default of 0.
        sourceFrom = arguments?.takeIf { it.containsKey("key_from") }?.getInt("key_from")
        val found = childFragmentManager.findFragmentByTag("TAG_AI")
        val transaction = childFragmentManager.beginTransaction()
        if (found == null) {
            // Any value but 2 picks the guide: a null bundle gives 1, and a missing key gives
            // getInt's 0.
            val fragment = if ((arguments?.getInt("key_show_type") ?: 1) == 2) {
                AiAvatarQueueFragment().also {
                    queueFragment = it
                }
            } else {
                AvatarGuideFragment()
            }
            transaction.add(R.id.fl_container, fragment, "TAG_AI")
            transaction.show(fragment)
            transaction.commitAllowingStateLoss()
        } else {
            // A recreated child is reused, and queueFragment stays null when that child is the
            // guide.
            queueFragment = found as? AiAvatarQueueFragment
            transaction.show(found)
            transaction.commitAllowingStateLoss()
        }
        checkGoQueuePage()
    }


    // Replaces the container content with the queue fragment while the preference reports a queued job.
    fun checkGoQueuePage() {
        val ctx = context ?: return
        val pref = PhotoPrefRepository.providerInstance.getInstance(ctx)
        if (pref.isQueueActive()) {
            SharedInstance.getInstance()
            Logger.logWithTag("queue_fragment", "checkGoQueuePage true")
            val currentAiFragment = childFragmentManager.findFragmentByTag("TAG_AI")
            // The swap is skipped when the queue screen is already shown, so repeated resumes
            // don't replace it with new instances.
            if (currentAiFragment !is AiAvatarQueueFragment) {
                arguments ?: run { arguments = Bundle() }

                Logger.logWithTag("queue_fragment", "switchToQueueFragment")
                // Storing show type 2 makes a later setupViews build the queue screen directly.
                arguments?.putInt("key_show_type", 2)
                AiAvatarQueueFragment().also {
                    queueFragment = it
                    val transaction = childFragmentManager.beginTransaction()
                    transaction.replace(R.id.fl_container, it, "TAG_AI")
                    transaction.commitAllowingStateLoss()
                }
            }
        } else {
            Logger.logWithTag("queue_fragment", "checkGoQueuePage false")
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming rechecks the preference, so a job queued while paused switches the screen.
        checkGoQueuePage()
    }

    override fun launchFrom(launchFrom: Int?) {
        try {
            if (arguments == null) {
                arguments = Bundle()
            }
            // A null source removes the key, so setupViews then sets sourceFrom to null.
            launchFrom?.let { arguments?.putInt("key_from", it) } ?: arguments?.remove("key_from")
            sourceFrom = launchFrom
        } catch (th: Throwable) {
            // Setting arguments after the fragment's state is saved throws; the error is logged
            // and sourceFrom keeps its old value.
            LogUtil.logError("aafsa", th)
        }
    }
}
