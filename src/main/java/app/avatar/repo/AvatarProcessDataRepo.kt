/*
 * Reads and updates face-style processing records through the DAO of FaceStyleProcessDbRepo,
 * running its database work on Dispatchers.IO. A record's JSON columns are turned into models: the
 * style list through StyleJson, and the result map through parseStyleMap, which looks image ids up
 * in the lazily created ImageMapDbRepository. Image ids saved as reported on a record are dropped
 * when results are read, and reportImage adds to that saved set. When the DAO or the record is
 * absent, the fetch and update methods return null or an empty list, or do nothing.
 */
package app.avatar.repo

import android.app.Application
import app.enhancer.data.FaceStyleProcessDbRepo
import app.enhancer.data.ImageMapDbRepository
import app.facestyle.FaceStyleProcessingHelper
import app.media2.StyleJson
import app.model2.AvatarSourceModel
import app.model2.AvatarStyleListResultModel
import app.model2.AvatarStyleListResultModelWrapper
import app.avatar.style.StyleImageItem
import gesture2.forEachJsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class AvatarProcessDataRepo(application: Application) {
    /** Over the running application's database. */
    constructor() : this(requireNotNull(base.AppContext.application) { "no application" })

    /**
     * faceStyleDao can be null, so each method reaches it through a null check.
     */
    val dataSource = FaceStyleProcessDbRepo(application)
    /**
     * A Lazy, so the image-map repository is only created on the first `.value` read, by
     * parseStyleMap or getSelectPhotoListByProcessId.
     */
    val styleMapper = lazy { ImageMapDbRepository(application) }

    /**
     * For example, raw `[{"styleId":"a","ids":"3,x,5"}]` with reportedIds {5} gives "a" mapped to
     * the item loaded for id 3, because "x" does not parse and 5 is filtered out.
     */
    fun parseStyleMap(raw: String?, reportedIds: Set<Long>): Map<String, List<StyleImageItem>> {
        if (raw.isNullOrEmpty()) {
            return mapOf()
        }

        val map = mutableMapOf<String, List<StyleImageItem>>()
        // Any JSON error is swallowed, and entries added before it stay in the returned map.
        runCatching {
            val array = JSONArray(raw)
            array.forEachJsonObject {
                // Entries whose id was reported are left out, so reported images never reach the
                // result map.
                // Each entry holds a style id and the comma-separated ids of its stored images.
                val styleId = it.getString("styleId")
                // A missing "ids" becomes "", which splits to [""] and yields an empty id list.
                val ids = it.optString("ids").split(",").mapNotNull { id -> id.toLongOrNull() }.filter { id -> id !in reportedIds }
                // An empty style id is skipped, and a repeated style id overwrites the earlier
                // entry.
                if (styleId.isNotEmpty()) {
                    // saveStatus == 1 becomes the item's boolean flag.
                    map[styleId] = styleMapper.value.loadModels(ids).map { m -> StyleImageItem(m.id, styleId, m.localPath, m.sourcePath, m.saveStatus == 1, false) }
                }
            }
        }

        return map
    }


    suspend fun fetchResultByProcessId(processId: Long): AvatarStyleListResultModelWrapper? =
        withContext(Dispatchers.IO) {
            val dao = dataSource.faceStyleDao ?: return@withContext null
            val entity = dao.getById(processId) ?: return@withContext null
            val originData = StyleJson.fromJson(entity.styleListJsonArrayContent)
            // any status other than 4 is still in progress
            val inProgress = entity.processStatus != 4
            // The in-memory pending result is read on the main thread, and only while the record
            // is not at status 4.
            val pendingData = if (!inProgress) null else withContext(Dispatchers.Main) {
                FaceStyleProcessingHelper.pendingResult
            }

            // A pending result takes the place of the stored result map entirely.
            if (pendingData != null) {
                return@withContext AvatarStyleListResultModelWrapper(originData, pendingData, entity.newStatus == 1)
            }

            val reportedIds = entity.getReportedIds()
            val map = parseStyleMap(entity.resultJsonArrayContent, reportedIds)
            val data = AvatarStyleListResultModel(
                processId, inProgress, map, entity.gender, entity.styleCoverPath, entity.createTime
            )
            return@withContext AvatarStyleListResultModelWrapper(originData, data, entity.newStatus == 1)
        }


    suspend fun fetchSuccessResultProcessList() = withContext(Dispatchers.IO) {
        // A null list or null entries from getAll are dropped, and each remaining record is mapped
        // with processStatus != 4 as its in-progress flag.
        dataSource.faceStyleDao?.getAll().orEmpty().filterNotNull().asSequence().map { entity ->
            AvatarStyleListResultModel(
                entity.processId,
                entity.processStatus != 4,
                parseStyleMap(entity.resultJsonArrayContent, entity.getReportedIds()),
                entity.gender,
                entity.styleCoverPath,
                entity.createTime
            )
        }.toList()
    }


    suspend fun getSelectPhotoListByProcessId(processId: Long): List<String> =
        withContext(Dispatchers.IO) {
            val entity = dataSource.faceStyleDao?.getById(processId)
            val uploadImageJsonArrayContent = entity?.uploadImageJsonArrayContent ?: ""
            // The column holds comma-separated ids, and a piece that is not a number makes toLong
            // throw to the caller.
            val imageIds = if (uploadImageJsonArrayContent.isEmpty()) listOf() else uploadImageJsonArrayContent.split(",").map { it.toLong() }
            // Images without a local path are left out.
            return@withContext styleMapper.value.loadModels(imageIds).mapNotNull { it.localPath }.toList()
        }

    suspend fun reportImage(processId: Long, imageId: Long) =
        withContext(Dispatchers.IO) {
            val entity = dataSource.faceStyleDao?.getById(processId) ?: return@withContext
            val reportedIds = entity.getReportedIds().toMutableSet()
            // add returns false for an id already reported, so nothing is written then.
            if (reportedIds.add(imageId)) {
                // The record's backup JSON is copied, and its "reportedIds" is replaced with the
                // full set, old ids plus the new one.
                val json = entity.parseBackupJson().json.toString()
                val jsonObject = JSONObject(json)
                jsonObject.put("reportedIds", JSONArray(reportedIds.toList()))
                val s2 = jsonObject.toString()
                dataSource.faceStyleDao?.setState(processId, s2)
            }
        }

    suspend fun setNotShowNew(processId: Long) {
        withContext(Dispatchers.IO) {
            // Removes the whole record for this process id.
            dataSource.faceStyleDao?.deleteById(processId)
        }
    }

    suspend fun updateCoverPath(processId: Long, coverPath: String) {
        withContext(Dispatchers.IO) {
            dataSource.faceStyleDao?.setFileDir(processId, coverPath)
        }
    }

    suspend fun updateStyleListWithOrderType(
        styleList: List<AvatarSourceModel>, processId: Long, orderType: Int
    ) {
        withContext(Dispatchers.IO) {
            val json = StyleJson.toJson(styleList)
            // The list is serialized first, then stored together with orderType for this process
            // id.
            dataSource.faceStyleDao?.updateStatus(orderType, processId, json)
        }
    }

}
