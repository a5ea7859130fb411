/*
 * Dispatches a second set of kind-selected callbacks, mostly for the avatar photo picker and the
 * album screen, and every branch returns Unit. Each branch casts the target and the argument to
 * its expected types. The picker branch rebuilds a fixed-size grid and hands a scroll action to
 * the adapter together with the new list. The album branch turns the view model's selection into a
 * preview intent, and the rest forward a click or a string to a listener, logger, deferred action
 * or dialog.
 */
package app.actions

import ai.photo.enhancer.photoclear.RPreview
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import app.dialog2.ConfirmDialog
import app.avatar.model.FaceItem
import app.helper.PickerLogger
import app.logging.StringLogger
import app.result.ui.DeferredAction
import app.result.ui.SecureNoticeDialog
import ai.portrait.viewmodel.ImagePickerViewModel
import app.home.ProcessData
import app.ui.misc.DelayedRunnable
import app.ui.misc.MelvoNorAdapter
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * Single-argument callback acting on [target]; [kind] selects what it does.
 */
class PreviewActionHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> run {
                val p = (p1 as List<Any>?)
                val list = p ?: emptyList()
                (target as MelvoNorPhotoActivity).apply {
                    // The last selected row is found in the list still on screen, before the new
                    // list is submitted.
                    val position = photoListAdapter?.currentList?.indexOfLast {
                        it.selectModel != null
                    } ?: -1
                    val activity = this
                    // 提交列表并回调滚动动作
                    photoListAdapter?.apply {
                        val action = ScrollToSelectedAction(activity, position)
                        val combined = mutableListOf<MelvoNorAdapter.SelectUiModel>()
                        // The grid always gets exactly 15 rows: an input of 4 faces gives 4 face
                        // rows and 11 empty ones, and an input of 20 keeps only the first 15. Each
                        // element must be a FaceItem or the cast throws.
                        for (i in 0 until 15) {
                            if (i < list.size) {
                                combined += MelvoNorAdapter.SelectUiModel(list[i] as FaceItem)
                            } else {
                                combined += MelvoNorAdapter.SelectUiModel(null)
                            }
                        }
                        // The scroll action goes to submitList in the callback slot, wrapped in
                        // DelayedRunnable with 0, instead of being invoked here.
                        submitList(combined, DelayedRunnable(action, 0))
                    }
                    // The empty view is shown when p is null or empty and hidden otherwise.
                    emptyView?.visibility = if (p.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
                Unit
            }
            1 -> run {
                val p = (p1 as View)
                (target as SecureNoticeDialog).listener.onCancel()
                Unit
            }
            2 -> {
                val p = (p1 as String)
                (target as StringLogger).log(p)
                Unit
            }
            3 -> {
                val p = (p1 as ImagePickerViewModel.PreviewData)
                // 跳转到预览页面
                (target as AlbumListActivity).run {
                    // With no activity, the early return leaves invoke at once, so nothing is
                    // logged or started; a null view model likewise skips everything below.
                    val act = activity ?: return Unit
                    val images = p.pathList
                    val faceModel = p.userImages ?: emptyList()
                    val beginTime = p.beginTimestamp ?: -1L
                    var toOld = false
                    imagePickerViewModel?.let { viewModel ->
                        val linkAccept = viewModel.imageLimit
                        val faceModelEntity = viewModel.selectedSet?.aiFaceModel
                        // A selected set with a face model uses request code 1000 and any other
                        // selection uses 0; the same code goes to the log and to
                        // startActivityForResult.
                        val requestCode = if (faceModelEntity != null) 1000 else 0
                        val pathList = images.map {
                            it.path
                        }
                        // The selection is logged before the emptiness check, so an empty path
                        // list is still logged but opens no preview.
                        PickerLogger.logFileSelection(
                            pathList, linkAccept, requestCode,
                            faceModel, beginTime, faceModelEntity
                        )

                        if (images.isNotEmpty()) {
                            val previewIntent =
                                Intent(
                                    act, RPreview::class.java
                                )
                            // The intent extra needs an ArrayList, so the images are copied into
                            // one.
                            previewIntent.putParcelableArrayListExtra(
                                "bk_ls_p",
                                ArrayList(images)
                            )
                            if (linkAccept < 1023341 || linkAccept > 9434123) {
                                val message = "There's something wrong, processType is $linkAccept can't found"
                            }
                            previewIntent.putExtra(
                                "extra_data_process_type",
                                linkAccept
                            )
                            // The process-data bundle carries the face model entity, the user
                            // images (empty when missing) and the begin time (-1 when missing); it
                            // is added only when an entity exists.
                            if (faceModelEntity != null) {
                                val faceModelBundle =
                                    ProcessData(faceModelEntity, faceModel, beginTime, null)
                                previewIntent.putExtra(
                                    "bundle_key_process_data",
                                    faceModelBundle
                                )
                            }
                            // toOld is never changed, so this extra is always false.
                            previewIntent.putExtra("extra_boolean_is_example", toOld)
                            act.startActivityForResult(
                                previewIntent,
                                requestCode
                            )
                        }
                    }
                }
                Unit
            }
            4 -> run {
                val p = (p1 as AppCompatTextView)
                (target as DeferredAction).invoke()
                Unit
            }
            else -> run {
                val p = (p1 as View?)
                // The listener hears the exit click first, and hasClick is already true by the
                // time dismiss() runs.
                with(target as ConfirmDialog) {
                    listener.onExitClick()
                    hasClick = true
                    dismiss()
                }
                Unit
            }
        }
    }
}

/**
 * Run once the avatar photo list has taken its new items: brings the last selected photo
 * ([position], -1 when none is selected) into view.
 */
class ScrollToSelectedAction(
    private val activity: MelvoNorPhotoActivity,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // -1 covers two cases, no row with a selectModel and a missing adapter or list; in either
        // case no scroll happens.
        if (position < 0) return
        activity.photoListRecyclerView?.scrollToPosition(position)
    }
}
