package beautify2

import app.process2.FilterProgressAdapter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.request.StringDecoder as StringCipher

class UploadProgressLambda(

    private val progressCallback: FilterProgressAdapter,
    private val file: File,
    private val elapsed: Long

) : suspend () -> Unit {

    override suspend fun invoke() {
        val uploadCost = withContext(Dispatchers.IO) {
            loadToFile(file.path)
        }
        progressCallback.onProgress(15, 75, uploadCost)
        val elapsedTenths = elapsed / 10
        progressCallback.onTimeLog(
            StringCipher.decode("", ""),
            if (elapsedTenths >= 10L) StringCipher.decode("", "") else elapsedTenths.toString()
        )
    }

}
