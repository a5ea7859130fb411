/*
 * Fetches remote config text with a GET request and rethrows every failure as a ConfigException.
 * The failures covered are an error thrown by the request, a non-success status, and a success
 * that has no body.
 */
package app.config4

import app.config2.ConfigException
import app.enhancer.net.HttpRequestHandler

object FetchConfigUtil {

    /**
     * 网络请求获取配置内容
     * @param url 远程config地址
     */
    suspend fun getConfigFromUrl(url: String): String {
        val httpResponse = try {
            HttpRequestHandler.get(url)
        } catch (e: Throwable) {
            val ce = ConfigException(e)
            throw ce
        }
        if (httpResponse.isSuccessful) {
            val responseBody = httpResponse.body
            if (responseBody != null) {
                val respString = responseBody.string()
                return respString
            } else {
                //body 等于null
                val e = Exception("Response body is null")
                val ce = ConfigException(e)
                throw ce
            }
        } else {
            //服务端返回错误
            val e = Exception("Server returned error code: ${httpResponse.code},msg: ${httpResponse.message}")
            // The body is unused on this path, so it is closed before the exception is thrown.
            httpResponse.body?.close()
            val ce = ConfigException(e)
            throw ce
        }
    }
}
