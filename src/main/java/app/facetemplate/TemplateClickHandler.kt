/*
 * Handles a click on a portrait template cell. If the adapter has no listener, the click is
 * ignored. If the cell's image has loaded, the item's data is sent to the fragment's listener
 * through bind with a fixed code, and three face events are logged. Otherwise a status message is
 * shown on the fragment's activity.
 */
package app.facetemplate

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.avatar.repo.AnalyticsLogger
import app.home.HomeAllPortraitsVerticalCellEntity
import app.home.ProcessData
import style.StyleNameUtils
import app.request.StringDecoder

class TemplateClickHandler(
    private val adapter: ItemAdapter,
    private val item: HomeAllPortraitsVerticalCellEntity,
    private val imageView: AppCompatImageView?
) : (View) -> Unit {
    override fun invoke(view: View) {
        val fragment = adapter.listener ?: return
        // A null image view or a missing drawable both take the status-message path, so nothing is
        // sent before the image has loaded.
        if (imageView?.drawable != null) {
            fragment.listener?.bind(
                1123341,
                ProcessData(item.data)
            )
            val trackName = item.data.stencilTagName
            // With tag name T and style name S, this logs "a_face_template_T_S", then
            // "a_face_template_T_all", then "a_face_template_all".
            val log = "a_face_template_" + trackName + "_" + StyleNameUtils.getStyleName(item.data)
            AnalyticsLogger.logEvent("face", log)
            val allItemLog = "a_face_template_" + trackName + "_all"
            AnalyticsLogger.logEvent("face", allItemLog)
            AnalyticsLogger.logEvent("face", "a_face_template_all")
        } else {
            StringDecoder.showStatusMessage(fragment.activity)
        }
    }
}
