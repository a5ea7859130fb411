/*
 * Names, downloads and records result files as a FileUploader singleton. downloadAiPortraitResult
 * runs the inherited download on the IO dispatcher and reads the path back from a shared
 * reference. putResultFilePath keeps a tag → id → path map on the model and rebuilds the model's
 * JSON string from it on every call. Failures from this uploader are classed as SaveException.
 */
package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.model.AiPortraitModel
import app.model.StencilModel
import com.applovin.impl.H_2
import editor.error.CodedException
import editor.error.SaveException
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import provider.LogHelper

/**
 * 结果文件的命名、下载与路径记录：
 * - [resolveName] 由 uuid 与文件名拼出结果文件名
 * - [downloadAiPortraitResult] 在 IO 调度器上下载结果并返回结果路径
 * - [putResultFilePath] 把结果路径记入模型，并把整个映射序列化为 JSON 存回模型
 */
internal object BeautifyPathResolver : FileUploader {

    /**
     * 在 IO 调度器上执行 [DownloadAiPortraitResultCoroutine]，返回它写入的结果路径（默认为空串）。
     */
    @JvmStatic
    suspend fun downloadAiPortraitResult(activity: BaseActivity, folder: String, resultKey: String): String {
        // The reference starts as an empty string, so a download that writes nothing returns empty
        // rather than null.
        val result = Ref.ObjectRef<String>().apply { element = "" }
        withContext(Dispatchers.IO) { downloadAiPortraitResult(resultKey, activity, folder, result) }
        return result.element
    }

    /**
     * 按 group → id 记录结果路径，再把整个映射序列化为 JSON 存回 [AiPortraitModel.resultFilePath]。
     */
    @JvmStatic
    fun putResultFilePath(model: AiPortraitModel, stencilModel: StencilModel, filePath: String) {
        val map = model.getResultFilePathMap()
        // A missing tag gets a new insertion-ordered group. A repeated id in that group is
        // overwritten, so it keeps the latest path.
        val group = map.getOrPut(stencilModel.stencilTagName) { LinkedHashMap() }
        group[stencilModel.id] = filePath
        // The whole local map is serialised, not just the new entry, giving {"kcn_rfp": {tag: {id:
        // path}}}. The model's string is then replaced outright.
        val json = JSONObject()
        val mapJson = JSONObject()
        for ((key, value) in map) {
            val groupJson = JSONObject()
            for ((id, path) in value) {
                groupJson.put(id, path)
            }
            mapJson.put(key, groupJson)
        }
        json.put("kcn_rfp", mapJson)
        model.resultFilePath = json.toString()
    }

    override fun resolveName(uuid: String, fileName: String): String {
        // The same builder passes through both calls in order, and the second call returns the
        // final name.
        val builder = StringBuilder()
        LogHelper.appendPair("I2gpdB4v", "HCMX0FzC", uuid, builder)
        return H_2.a("bGEHcBlyJHIyaURfE3A8bwhkLw==", "7xCnvP7e", fileName, builder)
    }

    override fun getErrorClass(): Class<out CodedException> = SaveException::class.java
}
