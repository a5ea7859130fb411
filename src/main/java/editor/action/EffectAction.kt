/*
 * Sealed set of effect requests. Blur and Blur2 keep their settings in private vars, so outside
 * code can only compare, hash or print them. Filter exposes its lookup filter, duration and step
 * flag.
 */
package editor.action

import android.graphics.Bitmap
import com.lanbetec.photoeditor.lookup.LookupFilter

sealed class EffectAction {
    data class Blur(
        private var progress: Int = 0,
        private var isStepToGetBitmap: Boolean = false
    ) : EffectAction() {

        override fun toString(): String {
            return "Blur(progress=$progress, isStepToGetBitmap=$isStepToGetBitmap)"
        }
    }

    /**
     * Blur2 bundles strength, angle, blur type, mask and bokeh shape bitmaps, bokeh strength,
     * resolution and an area flag. Its toString prints every one of these properties in
     * declaration order.
     */
    data class Blur2(
        private var strength: Float = 0f,
        private var progress: Int = 0,
        private var angle: Float = 0f,
        private var blurType: BlurType? = null,
        private var maskBitmap: Bitmap? = null,
        private var bokehShapeBitmap: Bitmap? = null,
        private var bokehBlurStrength: Float = 0f,
        private var resolution: Resolution? = null,
        private var isAreaBlur: Boolean = false
    ) : EffectAction() {

        override fun toString(): String {
            return "Blur2(strength=$strength, progress=$progress, angle=$angle, blurType=$blurType, maskBitmap=$maskBitmap, bokehShapeBitmap=$bokehShapeBitmap, bokehBlurStrength=$bokehBlurStrength, resolution=$resolution, isAreaBlur=$isAreaBlur)"
        }
    }

    data class Filter(
        val lookupFilter: LookupFilter,
        val duration: Long,
        val isStepToGetBitmap: Boolean
    ) : EffectAction()
}
