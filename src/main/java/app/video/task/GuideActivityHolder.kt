/*
 * Wraps the guide list activity so the adapter can expose it as its host.
 */
package app.video.task

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity

class GuideActivityHolder(
    val activity: AiDalnoVelListActivity,
)
