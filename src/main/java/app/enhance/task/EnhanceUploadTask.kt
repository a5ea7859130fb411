package app.enhance.task

import android.content.Context
import app.enhancer.net.HttpRequestHandler
import app.preload.getSignAws3Path
import app.request.StringDecoder
import beautify2.ErrorHandler
import com.applovin.impl.H_2
import editor.error.BlurException
import result.EnhanceCall
import result.EnhanceException
import enhancer.task.FileUploader
import provider.LogHelper

class EnhanceUploadTask : FileUploader() {
    override fun buildRemoteName(context: Context, uuid: String, fileName: String): String {
        val builder = StringBuilder()
        LogHelper.appendPair("I2gpdB4v", "1IK5Ro4r", uuid, builder)
        return H_2.a("bXUlbCdhDy8=", "mTBUHkPF", fileName, builder)
    }

    override suspend fun putObject(context: Context, filePath: String): EnhanceCall<String> {
        val uploadResult = runCatching {
            val fileList = arrayListOf(filePath)
            HttpRequestHandler.upload(
                block = { getSignAws3Path(context, fileList) },
                mapError = ErrorHandler::handleError
            )
        }
        val ex = uploadResult.exceptionOrNull()
        if (uploadResult.isFailure) {
            if (ex is BlurException) return EnhanceCall(
                executionError = EnhanceException(
                    ex.code,
                    ex
                ), resultData = null
            )
            return EnhanceCall(
                executionError = EnhanceException(
                    531,
                    ex ?: Exception(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                ), resultData = null
            )
        }
        val downloadUrls = uploadResult.getOrNull()?.urls
        val resourceUrls = if (downloadUrls != null) {
            val item = downloadUrls.getOrNull(0)
            item?.signUrl
        } else null

        val uploadedUrl = resourceUrls
        if (uploadedUrl == null) return EnhanceCall(
            executionError = EnhanceException(
                531,
                Exception(StringDecoder.decode("", ""))
            ), resultData = null
        )
        return if (uploadedUrl.isNotEmpty()) EnhanceCall(executionError = null, resultData = uploadedUrl) else
            EnhanceCall(
                executionError = EnhanceException(
                    531,
                    Exception(StringDecoder.decode("", ""))
                ), resultData = null
            )
    }
}
