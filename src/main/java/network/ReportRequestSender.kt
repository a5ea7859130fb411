package network

import app.request.StringDecoder
import android.content.Context
import app.config6.AesHelper
import app.crypto.CipherStrings
import app.enhancer.net.HttpUploader
import editor.error.ReportException
import info.AppInfo
import log.Logger as AppLogger
import org.json.JSONObject
import report.ReportCallback
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal object ReportRequestSender {
	val deviceIdKey: String
	val dataKey: String
	val packageKey: String
	val signKey: String

	init {
		packageKey = StringDecoder.decode("", "")

		StringDecoder.decode("", "")

		deviceIdKey = StringDecoder.decode("", "")

		dataKey = StringDecoder.decode("", "")

		signKey = StringDecoder.decode("", "")
	}

	suspend fun send(context: Context, data: String): Any? =
		suspendCoroutine { continuation ->
			try {
				val string: String = CipherStrings.decodeIntArray(context, CipherStrings.keyTableF)
				AppLogger.logBeta(string)
				HttpUploader.upload(context, string, buildParams(context, data), ReportCallback(continuation))
			} catch (throwable: Throwable) {
				continuation.resumeWithException(ReportException(222, throwable))
			}
		}

	fun buildParams(context: Context, data: String): HashMap<String, String> {
		val params = HashMap<String, String>()
		val packageName = context.applicationContext.packageName
		params[packageKey] = packageName
		val deviceId = AppInfo.getDeviceId(context)
		params[deviceIdKey] = deviceId
		val json = JSONObject()
		json.put(dataKey, data)
		val plainText = json.toString()
		val encrypted = AesHelper.encrypt(context, plainText)
		params[signKey] = encrypted

		return params
	}
}
