package activitytrack

import messaging.MessageChannel
import messaging.MessageReply

class StorageClearHandler : MessageChannel.MessageHandler {

    override fun onMessage(message: Any?, reply: MessageReply) {
        val key = (message as List<*>)[0] as String
        val result = runCatching {
            StorageManager.instance.clear(key)
            listOf(null)
        }.getOrElse { error ->
            ErrorReporter.describeError(error)
        }
        reply.reply(result)
    }
}
