package activitytrack

import activitytrack.SplashActivityHolder.SplashActivityState
import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity
import log.Logger
import messaging.MessageChannel
import messaging.MessageReply

class GuideLanguageHandler : MessageChannel.MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        val result = runCatching {
            listOf(SplashActivityState.activity?.let { activity ->
                            val showGuide = SplashActivity.GuideHelper.shouldShowLanguageGuide(activity) && activity.launchUri == null
                            activity.showGuideLanguage = showGuide
                            Logger.logBeta("enhancer_log app isShowGuideLan:$showGuide")
                            activity.showGuideLanguage
                        })
        }.getOrElse { error ->
            ErrorReporter.describeError(error)
        }
        reply.reply(result)
    }
}
