/*
 * Turns one callback into four behaviours chosen by kind, casting target, and p1 where read, to
 * the type each branch needs. A wrong type throws ClassCastException. Kind 0 forwards a try click.
 * Kind 1 builds and returns an AvatarStyleListResultModelWrapper from a FaceStyleProcessModel.
 * Kind 2 starts a redraw job for the restore result's current item and dismisses the footer. Any
 * other kind resizes image list content inside a bottom sheet for a view type passed in p1. Every
 * branch except kind 1 returns Unit.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import ai.photo.enhancer.photoclear.view.BeautifyFreeTrailStatusView
import app.avatar.repo.AvatarProcessDataRepo
import app.media2.StyleJson
import app.model.FaceStyleProcessModel
import app.model.RestoreResultModel as RestoreResultInternalModel
import app.model2.AvatarStyleListResultModel
import app.model2.AvatarStyleListResultModelWrapper
import app.restore.result2.RestoreResultFooter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.enhance.request.EnhanceRequest
import clock.MonotonicClock
import android.view.View

/**
 * Function1 callbacks for several screens; [kind] selects which one runs on [target].
 */
class BindingLambda(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                (target as BeautifyFreeTrailStatusView).freeTrailListener?.onTryClick()
                Unit
            }
            1 -> {
                val responseModel = p1 as FaceStyleProcessModel
                // The wrapper combines two parses: styles from the style list JSON, and a map
                // built by the repo from the result JSON and the reported ids.
                val stylesnew = StyleJson.fromJson(responseModel.styleListJsonArrayContent)
                val reportedIds = responseModel.getReportedIds()
                val stylesMap =
                    (target as AvatarProcessDataRepo).parseStyleMap(responseModel.resultJsonArrayContent, reportedIds)
                val model = AvatarStyleListResultModel(
                    responseModel.processId,
                    false,
                    stylesMap,
                    responseModel.gender,
                    responseModel.styleCoverPath,
                    responseModel.createTime
                )
                // The last argument is true only when newStatus equals 1; any other value gives
                // false.
                AvatarStyleListResultModelWrapper(stylesnew, model, responseModel.newStatus == 1)
            }
            2 -> {
                val footer = target as RestoreResultFooter
                val formatInfo = footer.listener
                // All three view events are tracked before the current item is checked, so they
                // are logged even when no job starts.
                RestoreResultActivity.trackViewEvent("redrawpop_redraw")
                val activity = formatInfo.resources as RestoreResultActivity
                RestoreResultActivity.trackViewEvent("show_all")
                RestoreResultActivity.trackViewEvent("show_view")
                val current: RestoreResultInternalModel? = activity.getResultAdapter().currentItem()
                if (current != null) {
                    // An item without a local file path only dismisses the footer, and the early
                    // return also skips the startTime update below.
                    if (current.uploadFilePath.isEmpty()) {
                        footer.dismiss()
                        return Unit
                    }
                    val manager = activity.uploadManager.value
                    val uploadFilePath = current.uploadFilePath
                    val uploadS3Path = current.uploadS3Path
                    // An empty S3 path is passed as null, while a non-empty path goes through
                    // unchanged.
                    val safeS3Path = if (uploadS3Path.isNotEmpty()) uploadS3Path else null
                    val fileDirName = activity.getRestoreModel()?.fileDirName
                    manager.startRedrawJob(
                        activity,
                        uploadFilePath,
                        safeS3Path,
                        fileDirName,
                        EnhanceRequest.RestoreParams("")
                    )
                    activity.showProgressFlow()
                    RestoreResultActivity.trackProcessShowEvents()
                }
                // startTime is reset whenever the early return was not taken, including when there
                // is no current item and no job was started.
                activity.startTime = MonotonicClock.nextTimestamp()
                footer.dismiss()
                Unit
            }
            else -> {
                // A null p1 ends the callback at once; a non-Int p1 throws.
                val top: Int =
                    p1 as Int? ?: return Unit
                val fragment =
                    target as ImageListFragment
                val sheetBehavior = fragment.sheetBehavior
                if (sheetBehavior != null) {
                    val height = sheetBehavior.peekHeight

                    val btnGo = fragment.submitButton

                    if (btnGo != null) {
                        // Resizing from the peek height needs a positive peek height and
                        // peekEnabled. Otherwise the else branch sizes items from the close view,
                        // and only for type 0.
                        if (height > 0 && fragment.peekEnabled) {
                            // The album guide is shown for every view type except 2.
                            if (2 != top) fragment.showAlbumGuide()
                            fragment.log("updateBottomSheetHeight photoViewType=$top")

                            when (top) {
                                0 -> {
                                    fragment.recyclerContainer?.let { layout ->
                                        layout.findViewById<View>(R.id.drag_photo_guide_layout)?.let { guideLayout ->
                                            val guideBottom = guideLayout.top + guideLayout.height
                                            // For example, a guide with top 10 and height 40 gives
                                            // guideBottom 50. A button with top 20 and height 50
                                            // then gives 20 + 50 + 50 = 120.
                                            val btnGoBottom = btnGo.top + guideBottom + btnGo.height
                                            // With a peek height of 300 and btnGoBottom 120, each
                                            // item gets height 180. notifyDataSetChanged rebinds
                                            // the items so that height applies.
                                            if (height > btnGoBottom) fragment.photoAdapter?.let {
                                                // The result would be negative if the peek height
                                                // were smaller than the button bottom; it is only
                                                // applied when positive.
                                                it.itemLayoutParams.height = height - btnGoBottom
                                                it.notifyDataSetChanged()
                                            }
                                        }
                                    }
                                }
                                1 -> {
                                    fragment.bottomSheetView?.let {
                                        // Type 1 uses half the sheet view's height with integer
                                        // division, so 801 pixels gives 400.
                                        fragment.setPeekHeight(it.height / 2, false)
                                    }
                                }
                                else -> {
                                    fragment.sheetBehavior?.let { behavior ->
                                        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                                            fragment.updatePeekHeight()
                                        } else {
                                            fragment.updatePeekHeight()
                                        }
                                    }
                                }
                            }
                        } else {
                            if (top == 0) {
                                fragment.recyclerContainer?.let { layout ->
                                    layout.findViewById<View>(R.id.drag_photo_guide_layout)?.let { guideLayout ->
                                        val guideBottom = guideLayout.top + guideLayout.height
                                        val btnGoBottom = btnGo.top + guideBottom + btnGo.height

                                        // With no close view, closeHeight counts as 0, so cordsz
                                        // is -btnGoBottom and passes the check below only if
                                        // btnGoBottom is negative.
                                        val closeHeight = fragment.closeView?.height ?: 0
                                        val cordsz = closeHeight - btnGoBottom
                                        // initState holds the last height applied. A repeated
                                        // cordsz such as 200 then skips notifyDataSetChanged, and
                                        // only a new positive value resizes the items.
                                        if (cordsz > 0 && cordsz != fragment.initState) {
                                            fragment.initState = cordsz
                                            fragment.photoAdapter?.let {
                                                it.itemLayoutParams.height = cordsz
                                                it.notifyDataSetChanged()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
        }
    }
}
