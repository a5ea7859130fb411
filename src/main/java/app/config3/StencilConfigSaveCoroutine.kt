/*
 * Loads stencil_config from the remote provider, using a cached default when the result is empty.
 * It then parses the tag groups, sorts them and passes an ordered tag-to-stencils map to
 * StencilDataRepo.
 */
package app.config3

import android.app.Application
import app.avatar.repo.StencilDataRepo
import app.config2.RemoteHostDataProvider
import gesture2.forEachIndexedJsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogToFileWriter
import log.LogUtil
import org.json.JSONArray
import org.json.JSONObject

suspend fun saveStencilConfig(application: Application, configRepository: RemoteHostDataProvider) {

    var jsonString =
        configRepository.getRemoteConfigString(
            application,
            "stencil_config"
        )
    configRepository.releaseHostConfig()

    if (jsonString.isEmpty()) {
        GlobalScope.launch(
            Dispatchers.IO,
            block = LogToFileWriter(
                application,
                "jsonString is empty, use default config.",
                null
            )
        )

        // blankText is filled once from the default JSON's stencil_config field and reused on
        // later empty fetches. A missing field leaves it empty, and parsing then fails.
        val s = StencilConfig.blankText
        if (s.isEmpty()) {
            val json = StencilConfig.stencilConfigJson()
            val jsonObject = JSONObject(json)
            val fieldKey = "stencil_config"
            StencilConfig.blankText =
                jsonObject.optString(fieldKey)
        }

        jsonString = StencilConfig.blankText
    }

    // Any parse failure is logged and turns into null. No groups are read, and an empty map is
    // still passed on with refresh.
    val jsonArray: JSONArray? = try {
        JSONArray(jsonString)
    } catch (e: Exception) {
        LogUtil.logError("decode jsonConfig error", e)
        GlobalScope.launch(
            Dispatchers.IO,
            block = LogToFileWriter(
                application,
                "decode jsonConfig error",
                null
            )
        )

        null
    }

    val stencils = ArrayList<StencilConfig.StencilTemp>()

    jsonArray?.forEachIndexedJsonObject(
        StencilParser(
            stencils
        )
    )

    // Ties in sort keep their input order. A repeated tag model keeps its first position but takes
    // the later list.
    val stencilMap = stencils.sortedWith(StencilOrderComparator)
        .associateByTo(LinkedHashMap(), {
            it.tagModel
        }, {
            it.stencilList.toList()
        })
    StencilDataRepo.applyBlockFilter(application, stencilMap, refresh = true)
}
