package network

import app.enhancer.net.DataCallback
import app.util.CoroutineUtils
import app.request.StringDecoder
import editor.error.RotateException
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

internal class StatusCallback(val continuation: CancellableContinuation<Any?>, val value: String?) :
	DataCallback {
	override fun onSuccess2(jsonString: String) {
		try {
			val code = JSONObject(jsonString).getInt(StringDecoder.decode("", ""))
			if (code == 200) {
				CoroutineUtils.resumeIfActive(continuation, value)
			} else {
				continuation.resumeWith(
					Result.failure(
						RotateException(
							213,
							RuntimeException(jsonString)
						)
					)
				)
			}
		} catch (t: Throwable) {
			t.printStackTrace()
			CoroutineUtils.resumeWithException(continuation, RotateException(210, t))
		}
	}

	override fun onFailure(e: Exception) {
		CoroutineUtils.resumeWithException(continuation, RotateException(211, e))
	}
}
