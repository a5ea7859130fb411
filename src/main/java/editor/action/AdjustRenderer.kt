package editor.action

import android.graphics.Bitmap
import app.ads.AdRequestHelper
import app.filter.FilterProperty
import app.render.FilterPipelineBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The live preview of the adjust tool: the sliders set params (contrast around 1, brightness and
 * detail around 0), render() draws the current step with them into the canvas's adjust layer.
 */
class AdjustRenderer(private val core: EditorCore, private val source: Bitmap) {

    /** The adjust values the sliders set. */
    class Params {
        var contrast = 1f
        var brightness = 0f
        var detail = 0f

        /** The same values as the filter property the render pipeline takes (detail is sharpen). */
        fun toFilterProperty(): FilterProperty = FilterProperty().also {
            it.contrast = contrast
            it.brightness = brightness
            it.sharpen = detail
        }
    }

    val params = Params()

    /** The last rendered preview, or null before the first render. */
    var result: Bitmap? = null
        private set

    suspend fun render(): Bitmap {
        val context = core.context()
        val property = params.toFilterProperty()
        val rendered = withContext(Dispatchers.Default) {
            AdRequestHelper.applyFilters(context, source, listOf(FilterPipelineBuilder.buildFilterChain(property, context)))
        }
        result = rendered
        withContext(Dispatchers.Main.immediate) { core.photoEditorView.setAdjustBitmap(rendered) }
        return rendered
    }
}
