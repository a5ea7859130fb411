package app.points

import android.os.Parcelable
import app.editor.model.EditorPhotoItem

/**
 * Parcelable so it can be passed between Android components; modelId defaults to -1.
 */
@kotlinx.parcelize.Parcelize
data class BrareLorPageInfo(
    val picInfo: List<EditorPhotoItem> = listOf(),
    val prompt: String = "",
    var modelId: Int = -1,
    var resolution: String = "",
    var ratio: String = "",
    var costs:Int =0
) : Parcelable {
}
