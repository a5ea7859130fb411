/*
 * Immutable record describing one style item by origin, id, image path, pro type and group id,
 * with optional model references that default to null and a resource type that defaults to 2.
 */
package app.homestyle

import app.model.StencilModel
import app.model2.AvatarStyleGenderModel
import app.model2.FilterStencilData
import app.model2.VideoModel

data class HomeStyleData(
    val from: Int,
    val id: String,
    val imgPath: String,
    val proType: Int,
    val faceModel: StencilModel? = null,
    val avatarModel: AvatarStyleGenderModel? = null,
    val filterModel: FilterStencilData? = null,
    val aiVideoModel: VideoModel? = null,
    val resourceType: Int = 2,
    val groupId: String
) {

}
