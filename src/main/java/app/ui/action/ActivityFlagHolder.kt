package app.ui.action

import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity

/**
 * Holds the AiVideoResultBActivity and enabled flag.
 */
class ActivityFlagHolder(
    @JvmField val activity: AiVideoResultBActivity,
    @JvmField val enabled: Boolean
)
