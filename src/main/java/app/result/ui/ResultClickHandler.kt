/*
 * Function object whose kind picks both the action and the type that target is cast to: 0 closes a
 * ProgressDialogHolder, 1 scrolls a VideoListFragment to the top, 2 selects an option on an
 * IapAiVideoCActivity, and any other kind opens the AI video result from a ConfirmDialog. A target
 * of the wrong type for its kind throws ClassCastException, and every path returns Unit.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoCActivity
import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.dialog3.ConfirmDialog
import app.editfilter.UiActionLambda
import app.photo.ui2.VideoListFragment
import app.upload.AiVideoProcessingHelper
import app.util.scrollToTop
import home.TextJoiner

class ResultClickHandler(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                with(target as ProgressDialogHolder) {
                    dismissDialog()
                }
            }
            1 -> {
                with(target as VideoListFragment) {
                    // The adapter flag is set before scrolling starts, so it is in place for the
                    // whole scroll.
                    videoAdapter?.scrollBlocked = true
                    recyclerView.scrollToTop(UiActionLambda(this, 2))
                }
            }
            2 -> {
                // p1 must be the tapped View, and the month click is logged before the option is
                // selected.
                val view = p1 as View
                with(target as IapAiVideoCActivity) {
                    IapActivity.logMonthClick()
                    selectOption(view, true)
                }
            }
            else -> {
                with(target as ConfirmDialog) {
                    // With a null config nothing is logged, launched or dismissed.
                    config?.let { c ->
                        val itemId = TextJoiner.combineStrings(
                            "Kl8naT5lIF8Zch9jDXNGXwhvCl85aARjaw==",
                            "YBGNTMWO",
                            "log",
                            "video",
                            "contentType",
                        )
                        EventLogger.logEvent("video", itemId, AnalyticsLogger)
                        val processData = AiVideoProcessingHelper.processData
                        // A null processData gives empty path and type strings instead of stopping
                        // the launch.
                        BaseAiVideoResultActivity.Launcher.start(
                            c.helper.activity,
                            processData?.resultFilePath.orEmpty(),
                            processData?.videoType.orEmpty(),
                            AiVideoProcessingHelper.processingList,
                        )
                        // The dialog state is dismissed and then reset only after the result
                        // activity has been started.
                        c.dialogState.dismiss()
                        c.dialogState.reset()
                    }
                }
            }
        }
        return Unit
    }
}
