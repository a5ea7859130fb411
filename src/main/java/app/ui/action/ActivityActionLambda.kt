/*
 * Builds a deferred action from an integer code: code 0 logs a back click and calls onBackPressed
 * on a video result screen, and any other code reads a boolean extra from the splash screen's
 * intent.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

/**
 * The host is cast only inside the returned lambda, so a wrong host type fails when the lambda
 * runs, not when it is built.
 */
internal fun <I : BaseActivity, O> (() -> O).listenActivity(elementType: Int, host: I): () -> O? =
    when (elementType) {
        0 -> {
            {
                val activity: BaseAiVideoResultActivity = (host as BaseAiVideoResultActivity)
                EventLogger.logEvent("video", "a_video_view_back_click", AnalyticsLogger)
                activity.onBackPressed()
            }
        }
        else -> {
            { (host as SplashActivity).intent.getBooleanExtra("edb_csw", false) }
        }
    } as () -> O?
