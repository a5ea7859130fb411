/*
 * Wraps one of four actions in a lambda chosen by an integer code, casting obj to the type that
 * code expects only when the lambda runs.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.beautylib.strategy.AutoBeautifyProcessingStrategy
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import android.view.View
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.editor.model.OverlayPanel
import app.helper.StencilConfigHelper
import media.loader.MediaLoader
import app.media.ProgressTracker
import androidx.lifecycle.lifecycleScope

internal fun <I : Any, O> (() -> O).switchByType(type: Int, obj: I?): () -> O =
    { when (type) {
        0 -> {
            val activity = obj as BaseAiVideoResultActivity
            // The save events are logged and the result saved only when showStencilIfEligible
            // returns false; a true result takes the place of the save.
            if (StencilConfigHelper.showStencilIfEligible(activity).not()) {
                AnalyticsLogger.logVideo("a_video_view_save_click_all")
                // Each save logs three events: an overall one, one keyed by the video id and one
                // keyed by the remote-config save tag.
                AnalyticsLogger.logVideo("a_video_view_save_click_${activity.videoId}")
                AnalyticsLogger.logVideo("a_video_view_save_click_${RemoteConfig.getInstance().getSaveTag()}")
                activity.saveResult(null)
            }
            Unit
        }

        1 -> (obj as AutoBeautifyProcessingStrategy).applyRebuildFilterAction()
        2 -> {
            val act = obj as OverlayPanel.Holder
            act.overlayView.visibility = View.GONE
            Unit
        }

        else -> {
            // Any code other than 0, 1 or 2 builds a MediaLoader on the activity's lifecycle scope
            // and returns it as the lambda's result.
            val context = obj as NewProcessActivity
            MediaLoader<android.os.Parcelable, Any>(context.lifecycleScope, ProgressTracker())
        }
    } } as () -> O
