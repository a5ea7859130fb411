package network

import app.request.StringDecoder
import android.content.Context
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import app.enhancer.net.HttpRequestHandler
import editor.error.LookupException
import log.Logger as AppLogger
import org.json.JSONObject
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal object SessionRequest {
	val tokenKey: String = StringDecoder.decode("", "")

	val idKey: String = StringDecoder.decode("", "")

	suspend fun request(context: Context, id: String?): Any? = suspendCoroutine { continuation ->
		try {
			val string: String = CipherStrings.getPathPrefix() + StringDecoder.decode(
				"",
				""
			)
			AppLogger.logBeta(string)
			val params = HashMap<String, String>()
			HttpClient.addParams(context, params)
			val json = JSONObject()
			json.put(idKey, id)
			val plainText = json.toString()
			val encrypted = NetworkUtils.encryptString(context, plainText)
			params[tokenKey] = encrypted
			HttpRequestHandler.postForm(
				context, string, params, UploadRequestCallback(
					continuation
				)
			)
		} catch (throwable: Throwable) {
			continuation.resumeWithException(LookupException(222, throwable))
		}
	}
}
