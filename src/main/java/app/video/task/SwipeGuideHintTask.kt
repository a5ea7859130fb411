package app.video.task

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import kotlinx.coroutines.delay

/**
 * Suspends three seconds, then lets the activity decide whether to show the template guide.
 */
suspend fun swipeGuideHintTask(activity: AiDalnoVelListActivity) {
    delay(3000L)
    activity.maybeShowTemplateGuide()
}
