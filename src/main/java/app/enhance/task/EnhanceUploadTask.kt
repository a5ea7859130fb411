package app.enhance.task

import android.content.Context
import app.enhancer.net.HttpRequestHandler
import app.preload.SignAws3PathFunction2
import app.request.StringDecoder
import beautify2.ErrorHandler
import com.applovin.impl.H_2
import editor.error.BlurException
import enhancer.model.EnhanceCall
import enhancer.model.EnhanceException
import enhancer.task.FileUploader
import provider.LogHelper

class EnhanceUploadTask : FileUploader() {
    override fun buildRemoteName(context: Context, uuid: String, fileName: String): String {
        val builder = StringBuilder()
        LogHelper.appendPair("I2gpdB4v", "1IK5Ro4r", uuid, builder)
        return H_2.a("bXUlbCdhDy8=", "mTBUHkPF", fileName, builder)
    }

    override suspend fun getSignAws3Path(context: Context, filePath: String): EnhanceCall<String> {
        val uploadResult = runCatching {
            val fileList = arrayListOf(filePath)
            HttpRequestHandler.upload(
                urlsFunction = SignAws3PathFunction2(context, fileList),
                error_return = ErrorHandler::handleError
            )
        }
        val ex = uploadResult.exceptionOrNull()
        if (uploadResult.isFailure) {
            if (ex is BlurException) return EnhanceCall(
                error = EnhanceException(
                    ex.code,
                    ex
                ), data = null
            )
            return EnhanceCall(
                error = EnhanceException(
                    531,
                    ex ?: Exception(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                ), data = null
            )
        }
        val downloadUrls = uploadResult.getOrNull()?.urls
        val resourceUrls = if (downloadUrls != null) {
            val item = downloadUrls.getOrNull(0)
            item?.application_id
        } else null

        val uploadedUrl = resourceUrls
        if (uploadedUrl == null) return EnhanceCall(
            error = EnhanceException(
                531,
                Exception(StringDecoder.decode("", ""))
            ), data = null
        )
        return if (uploadedUrl.isNotEmpty()) EnhanceCall(error = null, data = uploadedUrl) else
            EnhanceCall(
                error = EnhanceException(
                    531,
                    Exception(StringDecoder.decode("", ""))
                ), data = null
            )
    }
}
