/*
 * Builds one bitmap for the current sample size from the view's decoded tiles and caches it in the
 * view's bitmaps, doing nothing if an entry already exists. A lone tile's bitmap is reused as it
 * is. Otherwise a bitmap of the source size divided by the sample size is created, and each loaded
 * tile is scaled into it by its source rectangle. Any throwable, including from a zero sample
 * size, is swallowed.
 */
package ui.subsampling

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

class MergeBaseLayerTile(private val view: LookupPreviewController) {
    fun merge() {
        val sampleSize = view.sampleSize
        try {
            val tileMap = view.tileMap ?: return
            if (tileMap.isEmpty()) return
            val bitmaps = view.bitmaps
            if (bitmaps.get(sampleSize) == null) {
                val tiles = tileMap[sampleSize]
                if (tiles != null && tiles.size == 1 && tiles[0].bitmap != null) {
                    bitmaps.put(sampleSize, tiles[0].bitmap!!)
                    val sourceBitmap = tiles[0].bitmap!!
                } else {
                    // Set when a visible tile of the current sample size has no usable bitmap,
                    // in which case tiles of every sample size are drawn into the merged layer.
                    var baseLayerReady = false
                    // Only the current sample size is scanned; one failed or empty visible tile is
                    // enough to set the flag.
                    for ((size, tiles1) in tileMap) {
                        if (size == sampleSize) {
                            for (tile in tiles1) {
                                if (tile.visible && (tile.loadFailed || tile.bitmap == null)) {
                                    baseLayerReady = true
                                }
                            }
                        }
                    }
                    // Integer division; for example, a 4000 by 3000 source at sample size 4 gives
                    // 1000 by 750.
                    val xTiles = view.sourceWidth / sampleSize
                    val yTiles = view.sourceHeight / sampleSize
                    val matrix = Matrix()
                    val scale = 1.0f / sampleSize
                    // Maps source coordinates into the merged bitmap: at sample size 4, a source
                    // rect of 0,0,2000,1500 becomes 0,0,500,375.
                    matrix.postScale(scale, scale)
                    val scaledRect = RectF()
                    val sourceBitmap = Bitmap.createBitmap(xTiles, yTiles, Bitmap.Config.ARGB_8888)
                    val c = Canvas(sourceBitmap)
                    for ((size, tiles1) in tileMap) {
                        if (size != sampleSize && !baseLayerReady) {
                            continue
                        }
                        for (tile in tiles1) {
                            if (!tile.loadFailed && tile.bitmap != null) {
                                val rect = tile.sourceRect!!
                                scaledRect.set(rect)
                                matrix.mapRect(scaledRect)
                                // Tiles drawn later cover earlier ones where they overlap.
                                c.drawBitmap(tile.bitmap!!, null, scaledRect, null)
                            }
                        }
                        // Stores the same merged bitmap under the current sample size, whichever
                        // size's tiles were just drawn.
                        bitmaps.put(sampleSize, sourceBitmap)
                    }
                }
            }
        } catch (ignored: Throwable) {
        }
    }
}
