/*
 * Dispatches kind-selected callbacks that show toasts, update a preview image and an album
 * adapter, schedule a filter follow-up and start purchase syncing. Each branch casts the target
 * and the argument to fixed types. Most branches return Unit, but the face-error branch returns
 * the message string it picks, so only that kind gives callers text.
 */
package app.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import avatar.AvatarDetectDialog
import app.iap.IapRepo
import app.iap.isValidType
import app.editfilter.FilterResultAction
import app.media.model.AlbumModel
import app.ui.util.ToastHelper
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbetec.photoeditor.view.PhotoEditorView

/**
 * Single-argument callback acting on [target]; [kind] selects what it does.
 */
class ResultActionHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> run {
                val p = (p1 as Pair<Int, String>?)
                // A null pair shows nothing; otherwise second is the toast text and first is
                // passed as the icon.
                with(target as MelvoNorPhotoActivity) { p?.let { ToastHelper.showIconToast(this, it.second, it.first) } }
                Unit
            }
            1 -> run {
                val p = (p1 as AvatarDetectDialog.AvatarDetectErrorData)
                // Error types 1 and 2 map to string resources, and any other type maps to the
                // literal Unknown; this string is the value invoke returns.
                with(target as RecyclerView) { when (p.type) { 1 -> context.getString(R.string.toast_no_face); 2 -> context.getString(R.string.no_gender_needed); else -> "Unknown" } }
            }
            2 -> run {
                val p = (p1 as Bitmap)
                with(target as PhotoEditorView) { adjustPreview?.setBeforeImage(p) }
                Unit
            }
            3 -> run {
                val p = (p1 as View)
                with(target as FilterResultActivity) {
                    // Processing is switched off and pending tasks are cancelled before the
                    // follow-up filter action is scheduled through runDelayed with 30.
                    resultViewModel().setProcessing(false)
                    cancelPendingTasks()
                    runDelayed(30, FilterResultAction(this, 2))
                }
                Unit
            }
            4 -> {
                val p = (p1 as Pair<Int, ArrayList<AlbumModel>>?)
                with(target as AlbumListActivity) {
                    previewAdapter?.apply {
                        // p must be non-null or the !! throws. A negative index is clamped to 0
                        // for both setData and selectedPosition, so -1 selects the first item;
                        // selectedPosition is set only after notifyDataSetChanged.
                        setData(p!!.second, p.first.coerceAtLeast(0))
                        notifyDataSetChanged()
                        selectedPosition = p.first.coerceAtLeast(0)
                    }
                }
                Unit
            }
            else -> run {
                val p = (p1 as AppCompatTextView)
                with(target as MiroToActivity) {
                    // Without a valid purchase type, the request flag is set before the sync
                    // starts; with one, only the already-purchased toast is shown.
                    if (!IapRepo.getInstance(this).purchaseType.isValidType()) {
                        purchaseRequested = true
                        IapRepo.getInstance(this).syncPurchaseState()
                    } else ToastHelper.showDefaultIconToast(this, getString(R.string.limit_purchase_done_tips))
                }
                Unit
            }
        }
    }
}
