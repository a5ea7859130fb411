package network

import app.request.StringDecoder
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import android.content.Context as AppContext
import kotlinx.coroutines.suspendCancellableCoroutine
import log.Logger as AppLogger
import org.json.JSONObject
import hashing.HashCombiner

internal object StatusRequest {
	val valueKey: String = StringDecoder.decode("", "")

	val tokenKey: String = StringDecoder.decode("", "")

	init {
		StringDecoder.decode("", "")
	}

	suspend fun request(context: AppContext, value: String?): Any? = suspendCancellableCoroutine {
		continuation ->
		val url: String = HashCombiner.combine(CipherStrings.getPathPrefixSafe())
			.append(StringDecoder.decode("", ""))
			.toString()
		AppLogger.logBeta(url)
		val params = HashMap<String, String>()
		HttpClient.addParams(context, params)
		val json = JSONObject()
		json.putOpt(valueKey, value)
		val plainText = json.toString()
		val encrypted: String = NetworkUtils.encryptString(context, plainText)
		params[tokenKey] = encrypted
		val callback = StatusCallback(continuation, value)
		HttpClient.send(context, url, params, callback, false)
	}
}
