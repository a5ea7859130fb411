package network

import app.enhancer.net.DataCallback
import app.request.StringDecoder
import editor.error.SaveException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class PostRequestCallback(private val continuation: Continuation<Any?>) : DataCallback {
	override fun onSuccess2(jsonString: String) {
		NumberPadder.logDecoded("IWU1cB5uAGUg", "gAQvk0Ix", jsonString, StringBuilder())
		continuation.resumeWith(Result.success(StringDecoder.decode("", "")))
	}

	override fun onFailure(e: Exception) {
		continuation.resumeWithException(SaveException(221, e))
	}
}
