/*
 * Bundles adapter, card holder and model; each full bind hands one to the card's view.
 */
package app.video.task

import app.model2.VideoModel

class GuidePlayListener(
    val adapter: GuideVideoAdapter,
    val holder: GuideVideoAdapter.GuideViewHolder,
    val model: VideoModel,
)
