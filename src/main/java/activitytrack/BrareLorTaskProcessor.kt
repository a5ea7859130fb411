package activitytrack

import messaging.MessageChannel

/** Runs the sender's callback once Dart answers; the answer itself is not used. */
class BrareLorTaskProcessor(private val action: () -> Unit) : MessageChannel.ResultHandler {
    override fun onResult(result: Any?) {
        action()
    }
}
