/*
 * Renders a bitmap through a new NortaRexChain set up with one TextureFilter: the filter is set on
 * the chain, a FilterAttachment for the chain's pipeline is attached, and the chain renders at the
 * bitmap's own width and height.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import app.nortarex.FilterAttachment
import app.nortarex.NortaRexChain
import app.nortarex.TextureFilter

/**
 * Renders the bitmap through the GPU filter chain with the given filter;
 * returns null on failure.
 */
class FilteredBitmapCoroutine(
    private val context: Context,
    private val filter: TextureFilter,
    private val bitmap: Bitmap
)  {
    suspend operator fun invoke(): Bitmap? {
        try {
            val chain = NortaRexChain(context)
            chain.filter = filter

            val attachment = FilterAttachment(chain.pipeline, filter)
            chain.pipeline.attach(attachment)

            val result = chain.render(bitmap, bitmap.width, bitmap.height)
            // A null render result and any caught Exception or OutOfMemoryError all end in the
            // same null return.
            if (result != null) return result
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        return null
    }

}
