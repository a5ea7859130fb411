package activitytrack

import messaging.MessageCodec
import messaging.StandardMessageCodec

interface CodecProvider {
    companion object {
        val codec: MessageCodec<Any> by lazy {
            @Suppress("UNCHECKED_CAST")
            (StandardMessageCodec() as MessageCodec<Any>)
        }
    }
}
