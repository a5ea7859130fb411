package beautify2

import kotlinx.coroutines.CancellableContinuation
import editor.error.BlurException
import storage.download.DownloadListener
import java.io.File
import kotlin.jvm.internal.Ref
import log.Logger
import app.request.StringDecoder

class FileResultCallback(private val logTag : String,private val resumedFlag: Ref.BooleanRef, private val continuation: CancellableContinuation<File>):DownloadListener {

    override fun onSuccess(file: File)
    {
        Logger.logBeta(StringDecoder.c("", "") + logTag)
        if(resumedFlag.element) return
        resumedFlag.element = true
        continuation.resumeWith(Result.success(file))
    }

    override fun onError(e: Exception) {
        if(resumedFlag.element) return
        resumedFlag.element = true
        val failure = Result.failure<File>(BlurException(324,e))
        continuation.resumeWith(failure)
    }
}
