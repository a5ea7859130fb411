package network

import app.enhancer.net.DataCallback
import app.request.StringDecoder
import editor.error.LookupException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class UploadRequestCallback(private val continuation: Continuation<Any?>) :
	DataCallback {
	override fun onSuccess2(jsonString: String) {
		NumberPadder.logDecoded("KGUJcF1uO2Ug", "eKZz2HcM", jsonString, StringBuilder())
		continuation.resumeWith(Result.success(StringDecoder.decode("", "")))
	}

	override fun onFailure(e: Exception) {
		continuation.resumeWithException(LookupException(221, e))
	}
}
