/*
 * Keeps a matrix from image to view coordinates and draws a large image from tiles that
 * BitmapRegionDecoder decodes on demand. tileMap groups tiles by sample size; the last tile stored
 * under maxSampleSize is the coarse fallback, drawn wherever a finer tile has no bitmap yet.
 * Nothing in this class fills tileMap or sets regionDecoder, so drawing and decoding do nothing
 * until they are set. zoom and translate change the matrix and then call clampToBounds. Drawing
 * reads the matrix to pick a sample size and launches decodes on IO; each decode calls the
 * listener on the main thread so the view can redraw.
 */
package photo.tile

import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import app.ads.MathUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mathutil.FloatMath

class TileManager(
    private val coroutineScope: CoroutineScope,
    file: File,
    private val listener: TileListener
) {

    var viewWidth = 0
    var viewHeight = 0

    var imageWidth = 0
    var imageHeight = 0

    val tileMap = HashMap<Int, ArrayList<Tile>>()

    var maxSampleSize = 1

    var matrix = Matrix()
    var initialMatrix = Matrix()

    var regionDecoder: BitmapRegionDecoder? = null

    var minScale = 1.0f
    var maxScale = 5.0f

    /**
     * Doubles the sample size until the scaled image, divided by it, no longer exceeds the view in
     * both width and height. For example, a 4000x3000 image at scale 1 in a 1000x800 view gives 2,
     * then 4, and stops because 1000 is not greater than 1000.
     */
    fun sampleSizeFor(scale: Float): Int {
        var sampleSize = 1
        while (imageWidth * scale / sampleSize > viewWidth && imageHeight * scale / sampleSize > viewHeight) {
            sampleSize *= 2
        }
        return sampleSize
    }

    /**
     * Returns the smaller of the two ratios so the whole image fits the view. For example, a
     * 4000x3000 image in a 1000x800 view gives min(0.25, 0.267) = 0.25.
     */
    fun computeFitScale(): Float {
        if (imageWidth == 0 || imageHeight == 0) return 1.0f

        val scaleFitW = viewWidth * 1.0f / imageWidth
        val scaleFitH = viewHeight * 1.0f / imageHeight

        return FloatMath.min(scaleFitW, scaleFitH)
    }

    fun drawToVisibleTiles(canvas: Canvas, viewRect: Rect, paint: Paint?) {
        val inverse = Matrix()
        matrix.invert(inverse)
        val mappedRectF = RectF()
        val visibleRectF = RectF()
        visibleRectF.set(viewRect)

        // The view rectangle is mapped back through the inverse matrix into image coordinates. The
        // rounding then widens it outward so partly visible pixels at the edges are included.
        inverse.mapRect(mappedRectF, visibleRectF)
        val visibleMappedRect = Rect(
            mappedRectF.left.toInt(),
            mappedRectF.top.toInt(),
            MathUtils.ceilToInt(mappedRectF.right),
            MathUtils.ceilToInt(mappedRectF.bottom)
        )
        val fitScale = computeFitScale()
        val current = matrix
        val newValues = FloatArray(9)
        current.getValues(newValues)
        val relativeScale = newValues[Matrix.MSCALE_X]
        // Relative to the fit scale, zooming in shrinks this value and so selects a finer sample
        // size. For example, with a matrix scale of twice the fit scale, the value is 0.5, and the
        // example image above gets sample size 2 instead of 4.
        val scale = fitScale / relativeScale

        val sampleSize = sampleSizeFor(scale).coerceAtMost(maxSampleSize)

        // Frees bitmaps for the sizes not currently in use; the range stops before maxSampleSize,
        // so the fallback size keeps its bitmaps.
        for (i in 1 until maxSampleSize) {
            if (i == sampleSize) continue
            val tiles = tileMap[i] ?: continue
            for (tile in tiles) {
                tile.loading = false
                tile.bitmap = null
            }
        }

        val originalTiles = tileMap[maxSampleSize] ?: return
        val originalTile = originalTiles.lastOrNull() ?: return
        // Drawing stops here if either the fallback tiles or the chosen size's tiles are missing,
        // but the other sizes' bitmaps have already been freed.
        val currentTiles = tileMap[sampleSize] ?: return

        val toLoad = mutableListOf<Tile>()

        currentTiles.forEach { tile ->
            // intersect visible IR with tile region
            val canvasRect = tile.region.let { Rect(it) }.takeIf { it.intersect(visibleMappedRect) }
            if (canvasRect != null) {
                val canvasRectF = RectF()
                matrix.mapRect(canvasRectF, RectF().apply { set(canvasRect) })
                val mappedRect = Rect(
                    canvasRectF.left.toInt(),
                    canvasRectF.top.toInt(),
                    MathUtils.ceilToInt(canvasRectF.right),
                    MathUtils.ceilToInt(canvasRectF.bottom)
                )

                // If the underlying tile bitmap is not loaded render the original tile upscaled
                val renderTile = if (tile.bitmap == null) {
                    originalTile
                } else {
                    tile
                }

                // Every visible tile is queued, even one that is already decoded; the loop below
                // skips those that have a bitmap or are already loading.
                toLoad.add(tile)

                drawTile(canvas, renderTile, canvasRect, mappedRect, paint)
            }
        }

        for (tile in toLoad) {
            val bitmap = tile.bitmap
            if (bitmap == null && !tile.loading) {
                // The flag is set before launching, so a redraw that comes before the decode
                // finishes does not start a second decode of the same tile.
                tile.loading = true

                coroutineScope.launch(Dispatchers.IO) {
                    val options = BitmapFactory.Options().also {
                        it.inSampleSize = tile.sampleSize
                    }
                    val newTileBitmap =
                        regionDecoder?.decodeRegion(tile.region, options) ?: return@launch
                    tile.bitmap = newTileBitmap
                    tile.loading = false

                    withContext(Dispatchers.Main) {
                        listener.onTileLoaded()
                    }
                }
            }
        }
    }

    /**
     * These return copies, so callers cannot change the live matrices. JvmName is needed because
     * the properties already generate getMatrix and getInitialMatrix on the JVM.
     */
    @JvmName("copyInitialMatrix")
    fun getInitialMatrix() = Matrix(initialMatrix)

    @JvmName("copyMatrix")
    fun getMatrix() = Matrix(matrix)

    /** Tiles by sample size; the same map as tileMap. */
    val tileCache: HashMap<Int, ArrayList<Tile>>
        get() = tileMap

    fun currentMatrix() = getMatrix()

    /** The fit matrix the image started with. */
    fun baseMatrix() = getInitialMatrix()

    fun drawTiles(canvas: Canvas, viewRect: Rect, paint: Paint?) = drawToVisibleTiles(canvas, viewRect, paint)

    /** Decodes one tile's region at its sample size, then tells the listener on the main thread. */
    suspend fun decodeTile(tile: Tile) {
        val options = BitmapFactory.Options().also { it.inSampleSize = tile.sampleSize }
        // decodeRegion runs on the caller's dispatcher, since only the listener call is moved to
        // Main. Without a decoder, the tile is left untouched.
        val bitmap = regionDecoder?.decodeRegion(tile.region, options) ?: return
        tile.bitmap = bitmap
        tile.loading = false
        withContext(Dispatchers.Main) {
            listener.onTileLoaded()
        }
    }

    /**
     * Reads the current x scale. A result below minScale replaces the matrix with a centred
     * minScale fit and drops any earlier pan. A result up to maxScale scales around the focal
     * point. Anything above maxScale is ignored; for example, scale 4 with factor 1.5 gives 6, so
     * nothing changes. The mapped bounds are then clamped.
     */
    fun zoom(scaleFactor: Float, focalX: Float, focalY: Float) {
        val values = FloatArray(9)
        matrix.getValues(values)
        val currentScale = values[Matrix.MSCALE_X]
        val futureScale = currentScale * scaleFactor
        when {
            futureScale < minScale -> {
                val dx = (viewWidth - imageWidth * minScale) / 2.0F
                val dy = (viewHeight - imageHeight * minScale) / 2.0F

                matrix.setScale(minScale, minScale)
                matrix.postTranslate(dx, dy)
            }
            futureScale <= maxScale -> {
                matrix.postScale(scaleFactor, scaleFactor, focalX, focalY)
            }
        }

        val rect = RectF(0f, 0f, imageWidth.toFloat(), imageHeight.toFloat())
        matrix.mapRect(rect)
        clampToBounds(rect)
    }

    fun translate(dx: Float, dy: Float) {
        matrix.postTranslate(dx, dy)

        val rect = RectF(0f, 0f, imageWidth.toFloat(), imageHeight.toFloat())
        matrix.mapRect(rect)
        clampToBounds(rect)
    }

    /**
     * The rect holds the image bounds in view coordinates before any correction, and each axis is
     * corrected on its own. For example, in a 1000-wide view, a 600-wide image at left 100 moves
     * by 200 - 100 = 100, so it sits at left 200, centred.
     */
    fun clampToBounds(rect: RectF) {
        if (rect.width() > viewWidth) {
            // If the scaled image is wider than the screen,
            // make sure there is no empty space left or right of the image.
            if (rect.left > 0) {
                // translate left
                matrix.postTranslate(-rect.left, 0f)
            } else if (rect.right < viewWidth) {
                // translate right
                matrix.postTranslate(viewWidth - rect.right, 0f)
            }
        } else {
            // If the image is not wider than the screen we center it horizontally
            matrix.postTranslate((viewWidth - rect.width()) / 2 - rect.left, 0f)
        }

        if (rect.height() > viewHeight) {
            // If the scaled image is higher than the screen,
            // make sure there is no empty space top or bottom of the image.
            if (rect.top > 0) {
                matrix.postTranslate(0f, -rect.top)
            } else if (rect.bottom < viewHeight) {
                matrix.postTranslate(0f, viewHeight - rect.bottom)
            }
        } else {
            // If the image is not higher than the screen we move it to the center
            matrix.postTranslate(0f, (viewHeight - rect.height()) / 2 - rect.top)
        }
    }

    companion object {

        /**
         * The source rectangle is the image-space area shifted to the tile's origin and divided by
         * the sample size, because the bitmap was decoded at 1/sampleSize. For example, region
         * left 1024, sample size 2 and image left 1536 give source x 256. Nothing is drawn if the
         * tile has no bitmap.
         */
        fun drawTile(canvas: Canvas, tile: Tile, imageRect: Rect, canvasRect: Rect, paint: Paint?) {
            val alignedRegion = tile.region

            val left = alignedRegion.left
            val top = alignedRegion.top

            val sampleSize = tile.sampleSize
            val tileBitmap = tile.bitmap ?: return
            canvas.drawBitmap(
                tileBitmap, Rect(
                    (imageRect.left - left) / sampleSize,
                    (imageRect.top - top) / sampleSize,
                    (imageRect.right - left) / sampleSize,
                    (imageRect.bottom - top) / sampleSize
                ), canvasRect, paint
            )
        }
    }
}
