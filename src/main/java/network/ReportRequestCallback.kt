package network

import app.enhancer.net.DataCallback
import app.request.StringDecoder
import editor.error.FilterException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ReportRequestCallback(private val continuation: Continuation<Any?>) :
	DataCallback {
	override fun onSuccess2(jsonString: String) {
		NumberPadder.logDecoded("OWUicDVuPGUg", "ME1Fjzg8", jsonString, StringBuilder())
		continuation.resumeWith(Result.success(StringDecoder.decode("", "")))
	}

	override fun onFailure(e: Exception) {
		continuation.resumeWithException(FilterException(221, e))
	}
}
