/*
 * Builds storage paths for photo results and downloads a result into a fresh local file.
 * resolveName and buildFilePath join decoded fixed segments around a uuid and a file name, and
 * buildFilePath picks its segments by filter type. downloadToFile prepares the target directory
 * and file first. It then runs DownloadS3ResultFileAction on the IO dispatcher and reads back the
 * value that action stored in a shared reference. reportFailure passes only selected error codes
 * to a logger supplied by the caller.
 */
package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.photo.files.ImageFileUtils
import app.request.decode as decodeXor
import download.DownloadRequest
import app.stencil.FilterOptions
import app.util.ordering.RandomUtil
import editor.error.CodedException
import editor.error.RetouchException
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PhotoFileStore : FileStoreApi {

    override fun getErrorClass(): Class<out CodedException> {
        return RetouchException::class.java
    }

    @JvmStatic
    fun reportFailure(code: Int, detail: String, logLocal: (s1: String, s2: String) -> Unit) {
        // Codes outside the three listed groups match no branch, so nothing is logged. Each group
        // sends its own decoded tag and the detail joined to the code by a decoded separator; for
        // example, code 203 uses the second tag.
        when (code) {
            210, 211, 212, 213 -> {
                logLocal.invoke("I3IpYxRzAF8acgZjKXNDX1R4O2UmdCFvbg==".decodeXor("ct90Zzdd"), detail + "Xw==".decodeXor("hgYXNKSE") + code)
            }
            202, 203, 204 -> {
                logLocal.invoke("I3IpYxRzAF8fcAVvLWRvZUljPXAiaSdu".decodeXor("x31tVo4a"), detail + "Xw==".decodeXor("8EiyQoL0") + code)
            }
            322, 323 -> {
                logLocal.invoke("O3I-Yz9zPF8NbwduBG9UZCdlAmM_cBVpFm4=".decodeXor("VBr6ycoX"), detail + "Xw==".decodeXor("kgL8wvcB") + code)
            }
        }
    }

    override fun resolveName(uuid: String, fileName: String): String {
        val url = buildString {
            append("O2g-dDUv".decodeXor("2ZNCRmte"))
            append(uuid)
            append("G2YlbBNlAl8mcFxvB2Qv".decodeXor("tb4Lgpvq"))
            append(fileName)
        }
        return url
    }

    @JvmStatic
    fun buildFilePath(uuid: String, fileName: String, filterType: FilterOptions): String {
        // STYLE, AGE and PORTRAIT share one branch, so the when covers three path shapes. Only the
        // segment placed between the uuid and the file name differs among them.
        val url = when (filterType) {
            FilterOptions.BACKGROUND -> buildString {
                append("O3UzbDNjYHABbwRvLw==".decodeXor("lL8yMG12"))
                append(uuid)
                append("XWYhbC1lRl8yZ1UvE3A8bwhkLw==".decodeXor("hjrHY4ZY"))
                append(fileName)
            }
            FilterOptions.RETOUCH -> buildString {
                append("I3UkbBhjXHACbx1vLw==".decodeXor("qU0SXwS5"))
                append(uuid)
                append("R2YubANlPV8jb0J0FGE5dEZ1A2xYYRcv".decodeXor("WDhGwOqe"))
                append(fileName)
            }
            FilterOptions.STYLE, FilterOptions.AGE, FilterOptions.PORTRAIT -> buildString {
                append("I3UkbBhjXHACbx1vLw==".decodeXor("0oPjG3F7"))
                append(uuid)
                append("QGYwbCVlA18gdElsAy8lcAVvEmQv".decodeXor("Q7oYQq6B"))
                append(fileName)
            }
        }
        return url
    }

    // Creates an empty target file in the filter's directory, downloads into it on the IO dispatcher
    // and returns the value the download stored in fileUrl
    @JvmStatic
    @Throws(IOException::class)
    suspend fun downloadToFile(
        activity: BaseActivity,
        fileDirName: String,
        filterType: FilterOptions,
        request: DownloadRequest
    ): String {
        // The holder lets the download action hand back a value. It starts as an empty string,
        // which is returned when the action never assigns element.
        val fileUrl = Ref.ObjectRef<String>().apply {
            element = ""
        }
        // The name joins a fixed prefix, a string from RandomUtil and a .jpg suffix.
        val fileName = "Upfoto_" + RandomUtil.randomString() + ".jpg"
        val fileDir = ImageFileUtils.getFilterDir(activity, filterType) + "Lw==".decodeXor("kKhkMc6Z") + fileDirName + "bXJWcy9sdA==".decodeXor("pgB3Z7EC")
        val dirFile = File(fileDir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        val filePath = File(dirFile, fileName)
        // A file left at the same path is deleted and then recreated, so the download always
        // writes into a newly created empty file.
        if (filePath.exists()) {
            filePath.delete()
        }
        filePath.createNewFile()
        // The action is the block passed to withContext. The method suspends until that block
        // finishes, so fileUrl.element is read only after the download code has run.
        withContext(Dispatchers.IO, DownloadS3ResultFileAction(request, filePath, fileUrl))
        return fileUrl.element
    }
}
