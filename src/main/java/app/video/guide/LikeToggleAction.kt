/*
 * Toggles a video's like state on each tap of its image view. likedRef holds the current state by
 * reference, so every tap sees the previous tap's result. Each toggle flips that state, swaps the
 * icon, updates the test model's hasFavorite flag and re-renders the like count with a delta of -1
 * or +1. Two analytics events follow every tap, one shared by all videos and one named with the
 * video id.
 */
package app.video.guide

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView
import androidx.appcompat.widget.AppCompatImageView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.model.DalnoVelTestModel
import app.model2.VideoModel
import kotlin.jvm.internal.Ref

internal class LikeToggleAction(
    val likedRef: Ref.BooleanRef,
    val displayView: AiDalnoVelDisplayView,
    val testModel: DalnoVelTestModel,
    val activity: AiDalnoVelListActivity,
    val videoModel: VideoModel
) : (Any?) -> Any {
    override fun invoke(target: Any?): Any {
        val view = target as AppCompatImageView
        if (likedRef.element) {
            likedRef.element = false
            displayView.coverImage?.setImageResource(2131231342)
            testModel.hasFavorite = false
            displayView.titleText?.text = displayView.formatCount(activity, -1, testModel, false)
        } else {
            likedRef.element = true
            displayView.coverImage?.setImageResource(2131231343)
            testModel.hasFavorite = true
            displayView.titleText?.text = displayView.formatCount(activity, 1, testModel, false)
        }
        // Both events fire whether the tap liked or unliked the video.
        EventLogger.logEvent("video", "a_video_guide_like_click_all", AnalyticsLogger)
        EventLogger.logEvent("video", "a_video_guide_like_click_${videoModel.id}", AnalyticsLogger)
        return Unit
    }
}
