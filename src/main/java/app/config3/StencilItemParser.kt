/*
 * Turns one stencil entry into a StencilModel appended to results. Its name, image URLs and
 * optional left/right thumbnails are all derived from the id path.
 */
package app.config3

import app.model.StencilModel
import app.device.substringBeforeFirstDot
import org.json.JSONObject

internal class StencilItemParser(val tag: String, val results: ArrayList<StencilModel>) : (JSONObject) -> Unit {
    override fun invoke(element: JSONObject) {
        @Suppress("LocalVariableName")
        val JSON_GET_KEY = "id"
        // The id is required, since getString throws when it is missing.
        val id = element.getString(JSON_GET_KEY)
        val filename = id.replace(
            ".jpg", ".webp"
        )

        // face_count defaults to 1, and only values above 1 produce thumbnails.
        val faceNum = element.optInt("face_count", 1)
        val count = faceNum
        val templateId = tag
        TaskResult(count, templateId, id, filename)

        // The name is the second path segment when the id has a slash, otherwise the tag. For
        // example, id a/b/c.jpg gives name b and filename a/b/c.webp.
        val parts = id.split("/")
        var name = tag
        if (parts.size > 1) {
            name = parts.elementAt(1)
        }

        val retouchUrl =
            "https://resource.cdn.example/appself/ai.photo.enhancer.photoclear/stencil/" + filename
        val shareUrl =
            "https://resource.cdn.example/appself/ai.photo.enhancer.photoclear/stencil/" + filename

        // The cover name is the last segment passed through substringBeforeFirstDot plus
        // _icon.jpg. That name then replaces the last segment in the id.
        val coverImgName = id.split("/").last().substringBeforeFirstDot()  + "_icon.jpg"
        val placeHolderImg =
            "https://resource.cdn.example/appself/ai.photo.enhancer.photoclear/stencil/" +
                id.replace(id.split("/").last(), coverImgName)

        // Two thumbnail URLs put a thumbnail folder with _left and _right names in place of the
        // last segment.
        val list = if (faceNum > 1) {
            val fileNameWithoutExt = id.split("/").last()
            val l = fileNameWithoutExt.substringBeforeFirstDot()
            listOf(
                "https://resource.cdn.example/appself/ai.photo.enhancer.photoclear/stencil/" +
                    id.replace(fileNameWithoutExt, "thumbnail/${l}_left.jpg"),
                "https://resource.cdn.example/appself/ai.photo.enhancer.photoclear/stencil/" +
                    id.replace(fileNameWithoutExt, "thumbnail/${l}_right.jpg"),
            )
        } else emptyList()

        results.add(
            StencilModel(
                id,
                name,
                retouchUrl,
                shareUrl,
                faceNum = faceNum,
                placeHolderImgUrl = placeHolderImg,
                multiThumbnailList = list
            )
        )
    }
}
