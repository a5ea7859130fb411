package activitytrack

import activitytrack.LanguageActivityHolder.LanguageActivityState
import log.Logger
import messaging.MessageChannel
import messaging.MessageReply

class HideCardHandler : MessageChannel.MessageHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        val result = runCatching {
            LanguageActivityState.activity?.let {
                Logger.logBeta("enhancer_log  hideCardViewWhenFailed:")
            }
            listOf(null)
        }.getOrElse { error ->
            ErrorReporter.describeError(error)
        }
        reply.reply(result)
    }
}
