package activitytrack

import activitytrack.SplashActivityHolder.SplashActivityState
import log.Logger
import messaging.MessageChannel
import messaging.MessageReply

class GoToNextPageHandler : MessageChannel.MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        val result = runCatching {
            SplashActivityState.activity?.let { activity ->
                Logger.logBeta("enhancer_log goToNextPage:")
                activity.adLoadState = 3
                activity.tryShowAdOrProceed()
            }
            listOf(null)
        }.getOrElse { error ->
            ErrorReporter.describeError(error)
        }
        reply.reply(result)
    }
}
