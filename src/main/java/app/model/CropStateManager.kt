/*
 * Keeps three filter groups, each with upload details and indexed results, in memory, and mirrors
 * the first two into JSON strings on a FilterModel. Construction reads those strings back: upload
 * JSON fills stencil id, pro flag, paths, face flag and process id, and result JSON refills each
 * resultMap through CropCallback or CropSyncCallback case 0. After that, each put or update on the
 * first or second group rewrites its JSON at once, while the third group lives only in memory.
 * syncStates shifts the groups down one slot and persists the outcome.
 */
package app.model

import gesture2.forEachJsonObject
import log.LogUtil
import log.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The FilterModel is the only store this class writes to; passing one that holds saved JSON
 * strings restores that state during init.
 */
class CropStateManager @JvmOverloads constructor(
    internal val filterModel: FilterModel = FilterModel()
) {
    /**
     * Each group is created on first access to .value; init never touches thirdState, so the third
     * group appears only when a third-group method runs.
     */
    internal val firstState = lazy {
        FilterGroupModel()

    }

    internal val secondState = lazy {
        FilterGroupModel()
    }
    internal val thirdState = lazy {
        FilterGroupModel()
    }

    /**
     * Each parse is wrapped and logged on its own, so one bad string does not stop the others from
     * loading. Fields inside apply are set one at a time, so when a later key is missing the
     * earlier fields keep their new values.
     */
    init {
        // ifEmpty { null } skips parsing when nothing was saved. Flags are stored as strings, so
        // only "1" reads as true.
        filterModel.groupOneUploadJsonContent.ifEmpty { null }?.runCatching {
            val json = JSONObject(this)
            firstState.value.apply {
                stencilId = json.getString("u_s_id")
                isPro = json.getString("u_i_p") == "1"
                uploadFilePath = json.getString("u_o_l_path")
                uploadS3Path = json.getString("u_o_s_path")
                hasFace = json.getString("u_o_hf") == "1"
                processId = json.getString("u_p_id")
            }
        }?.onFailure {
            LogUtil.logError("fmugou", it)
        }
        filterModel.groupTwoUploadJsonContent.ifEmpty { null }?.runCatching {
            val json = JSONObject(this)
            secondState.value.apply {
                stencilId = json.getString("u_s_id")
                isPro = json.getString("u_i_p") == "1"
                uploadFilePath = json.getString("u_o_l_path")
                uploadS3Path = json.getString("u_o_s_path")
                hasFace = json.getString("u_o_hf") == "1"
                processId = json.getString("u_p_id")
            }
        }?.onFailure {
            LogUtil.logError("fmugtu", it)
        }
        // With no saved results the map is cleared. Otherwise r_p_sts and r_list must both read
        // before the map is cleared, so a record missing r_list still updates resultStatus but
        // keeps the old entries. Rows added before a failing row stay in the map.
        if (filterModel.groupOneResultJsonArrayContent.isEmpty()) {
            firstState.value.resetResults()
            Logger.logBeta("clear map")
        } else {
            filterModel.groupOneResultJsonArrayContent.ifEmpty { null }?.runCatching {
                val json = JSONObject(this)
                firstState.value.apply {
                    resultStatus = json.getInt("r_p_sts")
                    val array = json.getJSONArray("r_list")
                    resetResults()
                    Logger.logBeta("clear map")
                    // Group one rows go through CropCallback case 0, which writes into
                    // getFirstState; group two below uses CropSyncCallback case 0, which writes
                    // into getSecondState.
                    array.forEachJsonObject { CropCallback(this@CropStateManager, 0)(it) }
                }
                Logger.logBeta(firstState.value.resultMap.toString())
            }?.onFailure {
                LogUtil.logError("fmugor", it)
            }
        }
        if (filterModel.groupTwoResultJsonArrayContent.isEmpty()) {
            secondState.value.resetResults()
        } else {
            filterModel.groupTwoResultJsonArrayContent.ifEmpty { null }?.runCatching {
                val json = JSONObject(this)
                secondState.value.apply {
                    resultStatus = json.getInt("r_p_sts")
                    val array = json.getJSONArray("r_list")
                    resetResults()
                    array.forEachJsonObject { CropSyncCallback(this@CropStateManager, 0)(it) }
                }
            }?.onFailure {
                LogUtil.logError("fmugtr", it)
            }
        }
    }

    /**
     * Returns the same instance as getFirstState.
     */
    fun getState(): FilterGroupModel = this.firstState.value

    /**
     * Replaces the third group's resultMap with a new ConcurrentHashMap of four placeholders at
     * indices 0 to 3, judge shown and HD unselected, other fields at FilterResult defaults;
     * nothing is serialized.
     */
    fun initThirdItems() {
        thirdState.value.apply {
            resultMap = mapOf(
                0 to FilterResult(
                    showJudge = true,
                    isSelectHd = false
                ),
                1 to FilterResult(
                    showJudge = true,
                    isSelectHd = false
                ),
                2 to FilterResult(
                    showJudge = true,
                    isSelectHd = false
                ),
                3 to FilterResult(
                    showJudge = true,
                    isSelectHd = false
                ),
            ).let { map -> ConcurrentHashMap(map) }
        }
    }

    fun getSecondState(): FilterGroupModel = this.secondState.value

    fun getThirdState(): FilterGroupModel = this.thirdState.value

    fun getFirstState(): FilterGroupModel = this.firstState.value

    fun resetThirdState() {
        thirdState.value.apply {
            this.stencilId = ""
            this.isPro = false
            this.uploadFilePath = ""
            this.uploadS3Path = ""
            this.hasFace = false
            this.processId = ""
            this.resultStatus = 0
            this.resetResults()
        }
    }

    /**
     * Unlike resetThirdState, stencilId is kept. Nothing is written to filterModel here, so the
     * stored JSON keeps the old values until the next serializeSecond call.
     */
    fun resetSecondState() {
        secondState.value.apply {
            this.isPro = false
            this.uploadFilePath = ""
            this.uploadS3Path = ""
            this.hasFace = false
            this.processId = ""
            this.resultStatus = 0
            this.resetResults()
        }
    }

    /**
     * For a collage, slots 0 to 3 each get an empty placeholder with status 3, and each
     * putSecondItem rewrites the stored JSON, four writes in all. Otherwise only slot 0 is filled
     * and written, and resetPartialResults runs after that write, so its changes are not yet
     * stored.
     */
    fun populateSecondItems(forCollage: Boolean) {
        if (forCollage) {
            repeat(4) { index ->
                putSecondItem("", "", true, false, "", index, 3)
            }
        } else {
            putSecondItem("", "", true, false, "", 0, 3)
            secondState.value.resetPartialResults()
        }
    }

    fun putFirstItem(
        s3Path: String,
        localPath: String,
        showJudge: Boolean, isSelectHd: Boolean,
        hdLocalPath: String,
        index: Int,
        status: Int
    ) {
        // Replaces any entry at index, then rewrites the whole first-group result list, not just
        // this row.
        firstState.value.resultMap[index] = FilterResult(
            resultFilePath = localPath,
            resultS3Path = s3Path,
            showJudge = showJudge,
            isSelectHd = isSelectHd,
            resultHdFilePath = hdLocalPath,
            status = status
        )
        serializeFirstItems()
    }

    fun putSecondItem(
        s3Path: String,
        localPath: String,
        showJudge: Boolean, isSelectHd: Boolean,
        hdLocalPath: String,
        index: Int,
        status: Int
    ) {
        secondState.value.resultMap[index] = FilterResult(
            resultFilePath = localPath,
            resultS3Path = s3Path,
            showJudge = showJudge,
            isSelectHd = isSelectHd,
            resultHdFilePath = hdLocalPath,
            status = status
        )
        serializeSecondItems()
    }

    fun putThirdItem(
        index: Int,
        status: Int,
        s3Path: String,
        localPath: String
    ) {
        // The third group always gets showJudge true, no HD selection and an empty HD path, and no
        // JSON is written.
        thirdState.value.resultMap[index] = FilterResult(
            resultFilePath = localPath,
            resultS3Path = s3Path,
            showJudge = true,
            isSelectHd = false,
            resultHdFilePath = "",
            status = status
        )
    }

    fun updateFirstState(
        stencilId: String? = null,
        isPro: Boolean? = null,
        uploadFilePath: String? = null,
        uploadS3Path: String? = null,
        hasFace: Boolean? = null,
        processId: String? = null,
        resultStatus: Int? = null
    ) {
        // A null argument leaves its field unchanged. resultStatus is stored as r_p_sts in the
        // results JSON, not the upload JSON, so it alone also calls serializeFirstItems; the
        // upload JSON is rewritten on every call, even with all arguments null.
        stencilId?.let { firstState.value.stencilId = it }
        isPro?.let { firstState.value.isPro = it }
        uploadFilePath?.let { firstState.value.uploadFilePath = it }
        uploadS3Path?.let { firstState.value.uploadS3Path = it }
        hasFace?.let { firstState.value.hasFace = it }
        processId?.let { firstState.value.processId = it }
        resultStatus?.let { firstState.value.resultStatus = it; serializeFirstItems() }
        serializeFirstState()
    }

    fun updateSecondState(
        stencilId: String? = null,
        isPro: Boolean? = null,
        uploadFilePath: String? = null,
        uploadS3Path: String? = null,
        hasFace: Boolean? = null,
        processId: String? = null,
        resultStatus: Int? = null
    ) {
        // Same rules as updateFirstState, applied to the second group and its two JSON strings.
        stencilId?.let { secondState.value.stencilId = it }
        isPro?.let { secondState.value.isPro = it }
        uploadFilePath?.let { secondState.value.uploadFilePath = it }
        uploadS3Path?.let { secondState.value.uploadS3Path = it }
        hasFace?.let { secondState.value.hasFace = it }
        processId?.let { secondState.value.processId = it }
        resultStatus?.let { secondState.value.resultStatus = it; serializeSecondItems() }
        serializeSecondState()
    }

    /**
     * Order matters: the first group copies the second before the second is overwritten by the
     * third; swapping the blocks would leave both holding the third group's data. The third group
     * is unchanged, so afterwards the second and third groups match.
     */
    fun syncStates() {
        firstState.value.apply {
            stencilId = secondState.value.stencilId
            isPro = secondState.value.isPro
            uploadFilePath = secondState.value.uploadFilePath
            uploadS3Path = secondState.value.uploadS3Path
            hasFace = secondState.value.hasFace
            processId = secondState.value.processId
            resultStatus = secondState.value.resultStatus
        }.resultMap.run {
            // clear then putAll keeps the first group's map object and copies its mappings, so the
            // same FilterResult objects sit in both maps.
            clear()
            putAll(secondState.value.resultMap)
        }
        serializeFirstState()
        serializeFirstItems()
        secondState.value.apply {
            stencilId = thirdState.value.stencilId
            isPro = thirdState.value.isPro
            uploadFilePath = thirdState.value.uploadFilePath
            uploadS3Path = thirdState.value.uploadS3Path
            hasFace = thirdState.value.hasFace
            processId = thirdState.value.processId
            resultStatus = thirdState.value.resultStatus
        }.resultMap.run {
            clear()
            putAll(thirdState.value.resultMap)
        }
        serializeSecondState()
        serializeSecondItems()
    }

    /**
     * Writes index, paths, status, HD path, HD flag and judge flag; records saved without the last
     * three restore them as "", false and true.
     */
    fun serializeFirstItems() {
        // Produces a shape like {"r_p_sts":2,"r_list":[{"r_index":0,...}]}. Rows follow the map's
        // iteration order, which init does not depend on because each row carries its own r_index.
        val rootArray = JSONArray()
        firstState.value.resultMap.forEach {
            JSONObject().also { json ->
                json.put("r_index", it.key)
                json.put("r_l_path", it.value.resultFilePath)
                json.put("r_s_path", it.value.resultS3Path)
                json.put("r_status", it.value.status)
                json.put("r_hl_path", it.value.resultHdFilePath)
                json.put("is_selected_hd", it.value.isSelectHd)
                json.put("show_judge", it.value.showJudge)
                rootArray.put(json)
            }
        }
        val root = JSONObject().apply {
            this.put("r_p_sts", firstState.value.resultStatus)
            this.put("r_list", rootArray)
        }
        filterModel.groupOneResultJsonArrayContent = root.toString()
    }

    /**
     * Booleans are written as "1" or "0" to match the == "1" test in init.
     */
    fun serializeFirstState() {
        val json = JSONObject().apply {
            this.put("u_s_id", firstState.value.stencilId)
            this.put("u_i_p", if (firstState.value.isPro) "1" else "0")
            this.put("u_o_l_path", firstState.value.uploadFilePath)
            this.put("u_o_s_path", firstState.value.uploadS3Path)
            this.put("u_o_hf", if (firstState.value.hasFace) "1" else "0")
            this.put("u_p_id", firstState.value.processId)
        }
        filterModel.groupOneUploadJsonContent = json.toString()
    }

    /**
     * Same layout as serializeFirstItems for the second group, read back in init through
     * CropSyncCallback case 0.
     */
    fun serializeSecondItems() {
        val rootArray = JSONArray()
        secondState.value.resultMap.forEach {
            JSONObject().also { json ->
                json.put("r_index", it.key)
                json.put("r_l_path", it.value.resultFilePath)
                json.put("r_s_path", it.value.resultS3Path)
                json.put("r_status", it.value.status)
                json.put("r_hl_path", it.value.resultHdFilePath)
                json.put("is_selected_hd", it.value.isSelectHd)
                json.put("show_judge", it.value.showJudge)
                rootArray.put(json)
            }
        }
        val root = JSONObject().apply {
            this.put("r_p_sts", secondState.value.resultStatus)
            this.put("r_list", rootArray)
        }
        filterModel.groupTwoResultJsonArrayContent = root.toString()
    }

    /**
     * Same layout as serializeFirstState, stored as the second group's upload JSON.
     */
    fun serializeSecondState() {
        val json = JSONObject().apply {
            this.put("u_s_id", secondState.value.stencilId)
            this.put("u_i_p", if (secondState.value.isPro) "1" else "0")
            this.put("u_o_l_path", secondState.value.uploadFilePath)
            this.put("u_o_s_path", secondState.value.uploadS3Path)
            this.put("u_o_hf", if (secondState.value.hasFace) "1" else "0")
            this.put("u_p_id", secondState.value.processId)
        }
        filterModel.groupTwoUploadJsonContent = json.toString()
    }

    fun getFilterModel(): FilterModel {
        return this.filterModel
    }
}
