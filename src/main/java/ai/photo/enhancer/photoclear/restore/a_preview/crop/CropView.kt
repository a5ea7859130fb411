package ai.photo.enhancer.photoclear.restore.a_preview.crop

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.util.AttributeSet

/**
 * The restore preview's crop frame: shows the photo at [sourcePath] (decoded down-sampled) under
 * the frame of [cropview.CropView], and tells [cropListener] when the frame moves or the photo
 * can't be loaded. Frame changes made through [setAspectRatio] are not reported; the caller made them.
 */
class CropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : cropview.CropView(context, attrs, defStyleAttr) {

    interface CropListener {
        fun onCropRectChanged(rect: RectF)
        fun onError(e: Exception)
    }

    var cropListener: CropListener? = null
    var sourcePath: String? = null
    private var applyingRatio = false

    init {
        setObserveCropRectOnOriginalBitmapChanged { rect ->
            if (!applyingRatio) cropListener?.onCropRectChanged(rect)
        }
    }

    @JvmName("attachCropListener")
    fun setCropListener(listener: CropListener?) {
        cropListener = listener
    }

    override fun setAspectRatio(ratio: Float?) {
        applyingRatio = true
        try {
            super.setAspectRatio(ratio)
        } finally {
            applyingRatio = false
        }
    }

    /** Decodes [sourcePath] so its longer side is at most [MAX_SIDE] and shows it; failures go to the listener. */
    fun loadImage() {
        val path = sourcePath ?: return
        try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sample = 1
            while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) sample *= 2
            val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
                ?: throw IllegalArgumentException("cannot decode $path")
            setBitmap(bitmap)
        } catch (e: Exception) {
            cropListener?.onError(e)
        }
    }

    companion object {
        const val MAX_SIDE = 2048
    }
}
