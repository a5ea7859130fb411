package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.view.View
import app.device.onSingleClick
import app.iap.IapRepo
import app.media.model.AlbumModel

/**
 * Same dispatch pattern as the action handler: type selects the branch and the casts of target and
 * argument.
 */
class ClickDispatcher(val target: Any, val type: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            3 -> {
                // Save on the restore result: pro users save at once, others go to the purchase
                // screen, whose result 200 on request 1003 saves.
                p1 as View
                val activity = target as RestoreResultActivity
                if (IapRepo.getInstance(activity).isSubscribed()) {
                    activity.saveRestoredImage()
                } else {
                    IapAIRestoreActivity.startRestore(activity, 68, 1003, 41)
                }
            }
            4 -> {
                // The album list and the index of the album being shown.
                val pair = p1 as Pair<*, *>
                val fragment = target as ImageListFragment
                val albums = (pair.second as? List<*>)?.filterIsInstance<AlbumModel>() ?: emptyList()
                fragment.albumAdapter?.setData(ArrayList(albums), pair.first as? Int ?: 0)
            }
        }
    }

    companion object {
        /** The debounced click listener in its compiled call form; see app.device. */
        @JvmStatic
        fun setDebouncedClickListener(view: View, delay: Long, action: Any, defaults: Int) =
            app.device.setDebouncedClickListener(view, delay, action, defaults)

        /** app.device's onSingleClick in its static form. */
        @JvmStatic
        fun onSingleClick(view: View, delay: Long, action: (View) -> Unit) = view.onSingleClick(delay, action)
    }
}
