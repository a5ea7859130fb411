/*
 * Handles one style JSON object: it turns the comma-separated "ids" into Longs, loads those images
 * from the styleMapper repository and keeps the ones StyleImageFilter accepts for this styleId and
 * the selected ids. The kept list is stored under styleId, and a repeated styleId replaces the
 * earlier entry.
 */
package app.avatar.repo

import filter.StyleImageFilter
import org.json.JSONObject

internal class StyleListParser(

    private val owner: AvatarProcessDataRepo,

    private val result: LinkedHashMap<String, List<Any>>,

    private val selectedIds: Set<String>

) : Function1<JSONObject, Unit> {

    override fun invoke(obj: JSONObject) {

        val styleId = obj.getString("styleId")
        val idsStr = obj.optString("ids") ?: ""
        // "1,2" becomes [1, 2]; an empty "ids" skips the query, and a non-numeric piece makes
        // toLong throw.
        val idsInt = if (idsStr.isEmpty()) {
            emptyList()
        } else {
            idsStr.split(",")
                .map { it.toLong() }
        }

        var images = emptyList<ImageModel>()
        if (idsInt.isNotEmpty()) {
            images = (owner.styleMapper.value as ImageMapDbRepository).queryByIds(idsInt)
        }

        val mappedImages = images.asSequence()
        val selMap = StyleImageFilter(1, styleId, selectedIds)

        val merged = mappedImages.filter(selMap).toList()

        result[styleId] = merged
    }
}
