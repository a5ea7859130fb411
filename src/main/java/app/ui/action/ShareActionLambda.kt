/*
 * Picks a share-related action by integer id and returns it as a lambda whose argument is cast
 * when it runs. Id 0 logs share clicks and shares the video result file through a content URI, id
 * 2 hides an overlay view, and any id other than 0, 1 or 2 builds a ProcessPresenter from the
 * activity's media loader.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import android.view.View
import androidx.core.content.FileProvider
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RatePromptManager
import app.editor.model.OverlayPanel
import app.process3.ProcessPresenter
import app.serverurl.ServerUrlInitializer
import com.inmobi.media.ea_2
import java.io.File
import kotlinx.coroutines.launch

internal fun <I : Any, O> (() -> O).shareById(id: Int, actory: I?): () -> O = {
    when (id) {
        0 -> {
            val activity: BaseAiVideoResultActivity = (actory as BaseAiVideoResultActivity)
            EventLogger.logEvent("video", "a_video_view_share_click_all", AnalyticsLogger)
            val videoId = activity.videoId
            EventLogger.logEvent("video", "a_video_view_share_click_" + videoId, AnalyticsLogger)
            // The share-show log needs the application held by EventLogger; when that is null the
            // log is skipped but sharing still goes on.
            val scope = EventLogger.application
            if (scope != null) {
                ServerUrlInitializer.logShow(
                    scope, "share_show"
                )
            }
            // An empty result path skips the whole share: no shareStarted flag, no URI, no
            // coroutine and no rate-prompt increment.
            if (activity.resultPath.isNotEmpty()) {
                activity.shareStarted = true
                val file = File(activity.resultPath)
                // The authority is the package name plus ".provider", so it must match the app's
                // declared FileProvider; getUriForFile throws if the file lies outside that
                // provider's configured paths.
                val authority = activity.application.packageName + ".provider"
                val uriForFile = FileProvider.getUriForFile(activity, authority, file)
                // Sharing runs in a coroutine launched on the activity, so the rate-prompt counter
                // below is incremented without waiting for the share to finish.
                activity.launch {
                    ShareResultCoroutine(activity, file, uriForFile).run()
                }
                val appOpenEvents = RatePromptManager.get(activity)
                appOpenEvents.incrementAppOpen()
            }
            Unit
        }

        1 -> ea_2.a(actory as ea_2)
        2 -> {
            val view = actory as OverlayPanel.Holder
            view.overlayView.visibility = View.GONE
            Unit
        }

        else -> {
            val activity = actory as NewProcessActivity
            ProcessPresenter(activity.lazyMediaLoader.value, activity)
        }
    }
} as () -> O
