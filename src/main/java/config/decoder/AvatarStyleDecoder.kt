/*
 * Turns the avatar style JSON into an AvatarConfigModelWrapper in three passes. First, the style
 * pool fills the id-to-source and id-to-other_gender lookups. Then the per-gender lists resolve
 * their ids against those lookups through parseStyleList, and the home rows resolve their
 * style_config_list entries the same way. Cover URLs for each resolved style come from
 * maleStyleCovers or femaleStyleCovers, chosen from the requested gender and the pool's
 * other_gender. Ids missing from the pool are logged under "avadefs" and dropped, while missing
 * required keys throw JSONException. RemoteConfig string switches decide whether each list keeps
 * config order or is shuffled.
 */
package config.decoder

import android.util.ArrayMap
import ai.photo.enhancer.photoclear.SharedInstance
import app.avatar.repo.RemoteConfig
import app.model2.AvatarConfigModel
import app.model2.AvatarConfigModelWrapper
import app.model2.AvatarSourceModel
import app.model2.AvatarStyleGenderModel
import app.model2.AvatarStyleModel
import app.model2.HomeRowModel
import log.LogUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AvatarStyleDecoder {

    /**
     * Both lookups are filled only from style_pool_config, so an id repeated in the pool keeps its
     * last entry's name and other_gender.
     */
    @Throws(JSONException::class)
    fun parseAvatarStyleConfig(obj: JSONObject): AvatarConfigModelWrapper {
        val stylePoolArray = obj.getJSONArray("style_pool_config")
        val styleMap = ArrayMap<String, AvatarSourceModel>()
        val styleIdGenderMap = ArrayMap<String, Int>() // styleId -> other_gender
        for (i in 0 until stylePoolArray.length()) {
            val item = stylePoolArray.getJSONObject(i)
            val styleId = item.getString("style_id")
            val styleName = item.getString("style_name")
            val otherGender = item.getInt("other_gender")
            styleIdGenderMap[styleId] = otherGender
            styleMap[styleId] = AvatarSourceModel(styleId, styleName)
        }

        // Parse avatar_style_config
        val configJson = obj.getJSONObject("avatar_style_config")
        // parseStyleList picks covers with the same test as the home rows below. Male 1 therefore
        // always gets male covers, female 0 always gets female covers, and other 2 follows the
        // pool's other_gender.
        val maleStyles = parseStyleList(configJson.getJSONArray("male"), 1, styleMap, styleIdGenderMap)
        val femaleStyles = parseStyleList(configJson.getJSONArray("female"), 0, styleMap, styleIdGenderMap)
        val otherStyles = parseStyleList(configJson.getJSONArray("other"), 2, styleMap, styleIdGenderMap)

        // Parse avatar_style_home_config
        val homeRowsArray = obj.getJSONArray("avatar_style_home_config")
        val homeRowsList = mutableListOf<HomeRowModel>()
        // The row at index 0 is held apart so it always leads the final list and is never shuffled
        // with the rest.
        var specialRow: HomeRowModel? = null

        for (i in 0 until homeRowsArray.length()) {
            val homeRow = homeRowsArray.getJSONObject(i)
            val rowId = homeRow.getString("row_id")
            val rowName = homeRow.getString("row_name")
            val styleConfigList = homeRow.getJSONArray("style_config_list")
            val singleStyleList = mutableListOf<AvatarStyleGenderModel>()

            for (j in 0 until styleConfigList.length()) {
                val styleGenderObj = styleConfigList.getJSONObject(j)
                val styleId = styleGenderObj.getString("style_id")
                val styleGender = styleGenderObj.getInt("style_gender")
                val otherGender = styleIdGenderMap[styleId]
                val sourceModel = styleMap[styleId]

                if (sourceModel != null && otherGender != null) {
                    // Male covers are used when style_gender is 1, or when it is 2 and
                    // other_gender is 1. For example, style_gender 2 with other_gender 0 gives
                    // female covers, as does style_gender 0.
                    val coverUrls = if ((styleGender == 2 && otherGender == 1) || styleGender == 1) maleStyleCovers else femaleStyleCovers
                    val smallUrl = coverUrls.smallCoverUrl(styleId)
                    val largeUrl = coverUrls.largeCoverUrl(styleId)
                    val styleModel = AvatarStyleModel(sourceModel, smallUrl, largeUrl)
                    singleStyleList.add(AvatarStyleGenderModel(styleGender, styleModel))
                } else {
                    // An unresolved id is logged and skipped, so a row can end up with fewer
                    // styles than its config lists, or none at all.
                    val e = Exception("styleId=$styleId not found,otherGender=$otherGender")
                    LogUtil.logError("avadefs", e)
                    e.printStackTrace()
                }
            }

            val rowConfig = RemoteConfig.getInstance()
            SharedInstance.ensureInitialized()
            val isRealList = rowConfig.homeRowStyleSwitch == "1"
            // Any homeRowStyleSwitch value other than "1", including a missing one, sends the
            // row's styles through shuffled instead of keeping the config order.
            val finalStyleList = if (isRealList) singleStyleList else singleStyleList.shuffled()
            val iconPath =
                "https://cdn.example/appself/ai.photo.enhancer.photoclear/avatar/homestyle/$rowId/icon.png"
            val finalRow = HomeRowModel(rowName, rowId, iconPath, finalStyleList)
            // For example, rows A, B and C make A the specialRow, and B and C become the ordinary
            // rows ordered below.
            if (i == 0) {
                specialRow = finalRow
            } else {
                homeRowsList.add(finalRow)
            }
        }

        // Construct final list
        val listConfig = RemoteConfig.getInstance()
        SharedInstance.ensureInitialized()
        val isRealRow = listConfig.homeRowSwitch == "1"
        val finalRowList = arrayListOf<HomeRowModel>()
        if (specialRow != null) {
            finalRowList.add(specialRow)
        }
        // Only the ordinary rows are shuffled when homeRowSwitch is not "1". An empty home config
        // leaves finalRowList empty.
        if (isRealRow) {
            finalRowList.addAll(homeRowsList)
        } else {
            finalRowList.addAll(homeRowsList.shuffled())
        }

        val configModel = AvatarConfigModel(styleMap, maleStyles, femaleStyles, otherStyles, finalRowList)
        return AvatarConfigModelWrapper(styleIdGenderMap, configModel)
    }

    /**
     * Resolves each id of a per-gender array against the pool lookups in array order, logging and
     * skipping ids not found in both maps. Duplicate ids are kept as separate entries. The result
     * is shuffled unless avatarStyleSwitch is "1".
     */
    @Throws(JSONException::class)
    fun parseStyleList(
        array: JSONArray,
        targetGender: Int,
        styleMap: Map<String, AvatarSourceModel?>,
        styleIdGenderMap: ArrayMap<String, Int>
    ): List<AvatarStyleModel> {
        val list = mutableListOf<AvatarStyleModel>()
        for (i in 0 until array.length()) {
            val styleId = array.getString(i)
            val otherGender = styleIdGenderMap[styleId]
            val sourceModel = styleMap[styleId]

            if (otherGender != null && sourceModel != null) {
                val coverUrls = if ((targetGender == 2 && otherGender == 1) || targetGender == 1) maleStyleCovers else femaleStyleCovers
                val smallUrl = coverUrls.smallCoverUrl(styleId)
                val largeUrl = coverUrls.largeCoverUrl(styleId)
                list.add(AvatarStyleModel(sourceModel, smallUrl, largeUrl))
            } else {
                val e = Exception("styleId=$styleId $sourceModel not found")
                LogUtil.logError("avadefs", e)
                e.printStackTrace()
            }
        }

        val config = RemoteConfig.getInstance()
        SharedInstance.ensureInitialized()
        val isRealList = config.avatarStyleSwitch == "1"
        return if (isRealList) list else list.shuffled()
    }

    /**
     * Builds a style's small and large cover URL from its id. The two implementations differ only
     * in the male or female path segment.
     */
    interface StyleCoverUrls {
        fun largeCoverUrl(styleId: String): String
        fun smallCoverUrl(styleId: String): String
    }

    class MaleStyleCoverUrls : StyleCoverUrls {
        private val baseUrl = "https://cdn.example/appself/ai.photo.enhancer.photoclear/avatar/style"

        override fun smallCoverUrl(styleId: String): String {
            return "$baseUrl/$styleId/male/${"small_cover.webp"}"
        }

        override fun largeCoverUrl(styleId: String): String {
            return "$baseUrl/$styleId/male/${"large_cover.webp"}"
        }
    }

    class FemaleStyleCoverUrls : StyleCoverUrls {
        private val baseUrl = "https://cdn.example/appself/ai.photo.enhancer.photoclear/avatar/style"

        override fun smallCoverUrl(styleId: String): String {
            return "$baseUrl/$styleId/female/${"small_cover.webp"}"
        }

        override fun largeCoverUrl(styleId: String): String {
            return "$baseUrl/$styleId/female/${"large_cover.webp"}"
        }
    }

    /**
     * Single shared instances, used by both the per-gender lists and the home rows.
     */
    val maleStyleCovers = MaleStyleCoverUrls()
    val femaleStyleCovers = FemaleStyleCoverUrls()
}
