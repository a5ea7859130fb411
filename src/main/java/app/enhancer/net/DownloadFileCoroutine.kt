/*
 * Saves the body of a GET response for url into file, first creating the file and any missing
 * parent directories if createIfMissing is set. Checks run in a fixed order: optional creation,
 * then the file must exist and must not be a directory, and only then does the request run inside
 * HttpRequestHandler.download. Each failure point throws its own ApiException subtype with a
 * "download error" message.
 */
package app.enhancer.net

import okhttp3.Response
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream

suspend fun downloadFileCoroutine(createIfMissing: Boolean, file: File, url: String): Any? {
    // When createIfMissing is false, a missing file is not created, and the call ends in the
    // ApiServerException at the bottom.
    if (createIfMissing) {
        if (!file.exists()) {
            val parentFile = file.parentFile
            // parentFile is null for a bare file name, so the safe call skips mkdirs; a failed
            // mkdirs is not checked and shows up as the createNewFile exception below.
            if (parentFile?.exists() == false) {
                file.parentFile?.mkdirs()
            }
            try {
                file.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
                throw ApiException.ApiAuthException("download error : create save file failed", e)
            }
        }
    }
    if (file.exists()) {
        if (!file.isDirectory) {
            return HttpRequestHandler.download {
                // runCatching turns an exception thrown by get into a failed Result, so its
                // message can be rewrapped as ApiParseException.
                val result: Result<Response?> = runCatching {
                    HttpRequestHandler.get(url)
                }
                val exceptionOrNull: Throwable? = result.exceptionOrNull()
                if (exceptionOrNull != null) {
                    throw ApiException.ApiParseException("download error : " + exceptionOrNull.message, exceptionOrNull)
                } else {
                    val response: Response? = result.getOrNull()
                    if (response != null) {
                        if (!response.isSuccessful) {
                            // The response is closed before throwing because its body is never
                            // read on this path; code is still read afterwards for the message.
                            response.close()
                            throw ApiException.ApiParseException("download error : response not successful, response code " + response.code, null)
                        }
                        val body: ResponseBody? = response.body
                        if (body != null) try {
                            // Both use blocks close the stream and the file even when copying
                            // fails; FileOutputStream truncates the file, and copyTo's byte count
                            // is the block's last value.
                            body.source().inputStream().use { inputStream ->
                                FileOutputStream(file).use { fileOutputStream ->
                                    inputStream.copyTo(fileOutputStream)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            throw ApiException.ApiParseException("download error : save file failed", e)
                        } else {
                            throw ApiException.ApiParseException("download error : response body is null", null)
                        }
                    } else {
                        throw ApiException.ApiParseException("download error : response is null", null)
                    }
                }
            }
        } else {
            throw ApiException.ApiAuthException("download error : save file is a directory", null)
        }
    } else {
        throw ApiException.ApiServerException("download error : save file does not exist", null)
    }
}
