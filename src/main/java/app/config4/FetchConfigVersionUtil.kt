/*
 * Asks the server for the config version and returns the response text. The request is a POST form
 * holding the common parameters plus one encrypted JSON "data" field, sent to a URL derived from
 * CipherStrings. Any failure prints its stack trace and is rethrown as a ConfigException.
 */
package app.config4

import android.app.Application
import hashing.HashCombiner
import app.config2.ConfigException
import app.crypto.CipherStrings
import app.device.NetworkUtils
import androidx.collection.ArrayMap as ArrayMap2
import app.enhancer.net.HttpClient
import app.enhancer.net.HttpRequestHandler
import app.enhancer.net.WrappedException
import org.json.JSONObject
import text.BracketUtil

object FetchConfigVersionUtil {

    @JvmStatic
    fun buildRequestData(context: Application, dataMap: Map<String, String>): ArrayMap2<String, String> {
        val map = ArrayMap2<String, String>()
        //添加公共参数
        HttpClient.addCommonParams(context, map)

        val json = JSONObject().run {
            dataMap.forEach {
                putOpt(it.key, it.value)
            }
            this
        }
        map.put("data", NetworkUtils.encryptString(context, json.toString()))
        return map
    }

    /**
     * 从服务器获取配置内容的版本
     * @param lang 语言
     */
    public suspend fun getVersionContent(application: Application, lang: String): String {
        // CipherStrings.load runs before baseUrl is read; the URL then comes from
        // HashCombiner.combine followed by BracketUtil.decode.
        CipherStrings.load(12)
        val jniStr = CipherStrings.baseUrl
        val bd16 = HashCombiner.combine(jniStr)
        val url = BracketUtil.decode(bd16, "ZGEhaXV2fi8fZQJzAW9u", "xVjohdgD")

        try {
            val pkg = application.applicationContext.packageName
            val paramMap: HashMap<String, String> = hashMapOf(
                    Pair("pkg", pkg),
                    Pair("lang", lang)
            )
            val map = buildRequestData(application, paramMap)
            val httpResponse = HttpRequestHandler.postSuspend(application, url, map)
            return httpResponse.second
        } catch (e: Throwable) {
            e.printStackTrace()
            // All three branches build the same ConfigException wrapping e, so callers see one
            // exception type whatever failed.
            val ce = when (e) {
                is WrappedException.WrappedCallException -> ConfigException(e)
                is WrappedException.WrappedIOException -> ConfigException(e)
                else -> ConfigException(e)
            }
            throw ce
        }
    }
}
