/*
 * Handles a fourth group of one-argument callbacks keyed by kind, each casting target and p1 for
 * its screen and returning Unit. The branches show a dialog of unsuitable faces, open the quota or
 * upgrade flow from the restore result, show the album name on video select, and close the
 * beautify panel.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import android.view.View
import android.widget.LinearLayout
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.adapter.VideoSelectFragment
import app.callbacks.ActivityCallbackDispatcher
import avatar.AvatarDetectDialog
import app.purchase.PurchaseManager
import app.restore.result.CallbackInvokerListener
import kotlin.Function1

class ViewClickDispatcher(val target: Any, val kind: Int, ) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Shows the dialog of unsuitable photos and hides the loading view
        0 -> {
            val faces = p1 as List<*>?
            if (faces != null) {
                val listener = NotSuitableItemClickListener()
                val activity = target as MelvoNorPhotoActivity
                val detectDialog = AvatarDetectDialog(activity, listener)
                // The unchecked cast lets a list of unknown element type be appended to dataList.
                // Items are added to whatever the dialog already holds, and updateList runs before
                // show.
                @Suppress("UNCHECKED_CAST")
                detectDialog.dataList.addAll(faces as Collection<Nothing>)
                detectDialog.updateList()
                detectDialog.show()
                activity.loadingLazy.value?.visibility = View.GONE
            }
            Unit
        }

        1 -> {
            p1 as LinearLayout
            val activity = target as RestoreResultActivity
            // Processing state is reset before the quota or upgrade flow opens. Its result reaches
            // ActivityCallbackDispatcher kind 2 through CallbackInvokerListener.
            activity.resetProcessingState()
            val callback = ActivityCallbackDispatcher(activity, 2)
            PurchaseManager.instanceProvider.getInstance().showQuotaOrUpgrade(
                activity,
                36,
                CallbackInvokerListener(callback)
            )
            Unit
        }

        2 -> {
            val albumNameState = p1 as BaseSelectPhotoViewModel.AlbumNameState?
            val f = target as VideoSelectFragment
            val context = f.context
            val title = f.titleText
            // albumNameState must be non-null here.
            SelectPhotoBaseFragment.showAlbumName(context, title, albumNameState!!)
            Unit
        }

        else -> {
            p1 as View
            val panel = target as AutoOrManualBeautifyPanel
            // The close callback, if set, runs before the panel is dismissed.
            panel.callback?.onClose()
            panel.dismiss()
            Unit
        }
    }
}
