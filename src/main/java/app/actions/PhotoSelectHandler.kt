/*
 * Routes one-argument callbacks for several screens, with the integer kind fixed at construction
 * choosing the branch. Each branch casts both the target and the argument to the types it expects,
 * so a handler must be built with a target that matches its kind and invoked with a matching
 * argument, or the cast throws. The album-list branch decides whether to clear the adapter before
 * it submits new data.
 */
package app.actions

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import app.album.ui.AlbumLoadCallback
import app.analytics.EventLogger
import avatar.AvatarDetectDialog
import app.photo.InstanceHolder
import app.photo.PhotoListState
import app.photo.actions.ResultInitAction
import app.tracking.LogSettings
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs

/**
 * Single-argument callback acting on [target]; [kind] selects what it does.
 */
class PhotoSelectHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val p = (p1 as InstanceHolder?)
                with(target as MelvoNorPhotoActivity) { photoAdapter?.notifyDataSetChanged() }
            }
            1 -> {
                val p = (p1 as View)
                with(target as AvatarDetectDialog) {
                    dismiss()
                    EventLogger.logEvent("avatar", "a_avatar_checking_reselect", LogSettings.debugEnabled)
                }
            }
            2 -> {
                val p = (p1 as PhotoListState)
                with(target as AlbumListActivity) {
                    val newList = p.dataList
                    val skipCalculateDiff = p.shouldSkipDiffCalculate
                    val oldSize = albumAdapter?.itemCount ?: 0
                    // A size change of more than 100 rows forces the clear. For example, 20 old
                    // items and 150 new ones differ by 130. The submit below runs in both cases.
                    if (skipCalculateDiff || abs(newList.size - oldSize) > 100) {
                        // 不需要计算差异，直接提交 list
                        albumAdapter?.submitList(null, { ResultInitAction(3).invoke() })
                    }
                    albumAdapter?.submitList(
                        newList,
                        AlbumLoadCallback(this, p)
                    )
                }
            }
            else -> run {
                val p = (p1 as AppCompatTextView)
                // The privacy page opens from the MiroToActivity target; the text view argument
                // only has to have that type.
                PrivacyPolicyActivity.start(target as MiroToActivity)
            }
        }
    }
}
