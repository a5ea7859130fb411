/*
 * Reads one tag group: sort defaults to 0 and the text fields to empty, and a tag model is built.
 * Each stencil_list entry is parsed by StencilItemParser with this group's tag, and the group is
 * appended.
 */
package app.config3

import app.model.StencilModel
import app.stencil.StencilTagModel
import gesture2.forEachJsonObject
import org.json.JSONArray
import org.json.JSONObject

internal class StencilParser(val stencils: ArrayList<StencilConfig.StencilTemp>) :
    (Int, JSONObject) -> Unit {
    override fun invoke(
        index: Int,
        elementJson: JSONObject
    ) {
        val sort = elementJson.optInt("stencil_sort", 0)
        val tag = elementJson.optString("stencil_tag", "")
        val tagName = elementJson.optString("stencil_tag_name", "")
        val iconUrl =
                    elementJson.optString("stencil_pic_url", "")
        val tagModel = StencilTagModel(
            tagName,
            tag,
            iconUrl
        )
        val stencilList = ArrayList<StencilModel>()
        // A missing or non-array stencil_list gives null, so the group is still added with no
        // stencils.
        val stencilArray: JSONArray? = elementJson.optJSONArray("stencil_list")
        stencilArray?.forEachJsonObject(StencilItemParser(tag, stencilList))

        stencils.add(StencilConfig.StencilTemp(tagModel, stencilList, sort))
    }

}
