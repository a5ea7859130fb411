package activitytrack

import app.result.ui.ActionDispatcher
import messaging.MessageChannel

class StringCallbackHandler(
    private val callback: ActionDispatcher
) : MessageChannel.ResultHandler {
    override fun onResult(result: Any?) {
        callback.invoke(result as String)
    }
}
