package app.editfilter

import android.graphics.Bitmap

/**
 * Posted to a filter row's preview view: kind 0 shows the bitmap in the row's preview image, any
 * other kind clears it.
 */
class PreviewImageRunnable(
    private val kind: Int,
    private val holder: EditFilterAdapter.FilterViewHolder,
    private val bitmap: Bitmap?
) : Runnable {
    override fun run() {
        holder.previewView.setImageBitmap(if (kind == 0) bitmap else null)
    }
}
