/*
 * Crops a face-centred region out of an image file and saves it as a JPEG at outputFilePath,
 * returning that path or null. The image is decoded through Glide with a blocking get(). The face
 * box from crop is scaled to pixel coordinates, widened around the face and clamped to the bitmap,
 * and the cut-out is compressed at quality 100. A null input path, a null crop, an out-of-memory
 * error while cropping or any exception all give null.
 */
package app.bitmap.util

import android.content.Context
import android.graphics.Bitmap
import app.face.detect.FaceModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import log.LogUtil

suspend fun cropAndSaveAiPortrait(inputFilePath: String?, context: Context, crop: FaceModel?, outputFilePath: String): String? {
        if (inputFilePath == null) return null
        var outputStream: FileOutputStream? = null
        try {
            val originBitmap: Bitmap = Glide.with(context)
                    .asBitmap()
                    .override(5120, 5120)
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(inputFilePath)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get() ?: return null

            // The bounding box values are multiplied by the bitmap size, so they are read as
            // fractions of the image. Without a crop the code falls through and returns null.
            crop?.let { seg: FaceModel ->
                val width = originBitmap.width
                val height = originBitmap.height

                val boundingBox = seg.boundingBox

                // The crop is 1.9 times the face size and starts 0.45 face-sizes before the face,
                // leaving 0.45 on each side. Example: left 0.4 and width 0.2 on a 1000-px wide
                // bitmap give offsetX 0.31, so cl is 310, and scaleWidth 0.38, so cw is 380.
                val percentOfFace = 1.9f
                val percentOfOffset = 0.45f
                val scaleWidth = percentOfFace * boundingBox.width()
                val scaleHeight = percentOfFace * boundingBox.height()
                val offsetX = boundingBox.left - boundingBox.width() * percentOfOffset
                val offsetY = boundingBox.top - boundingBox.height() * percentOfOffset
                val cl = max(0, (offsetX * width).toInt())
                val ct = max(0, (offsetY * height).toInt())
                // The width is limited to what remains after cl. When the offset was negative, cl
                // is clamped to 0 without shrinking the width, so the crop shifts inward instead
                // of losing size.
                val cw = min(width, min((scaleWidth * width).toInt(), width - cl))
                val ch = min(
                    height,
                    min((scaleHeight * height).toInt(), height - ct)
                )
                val cropFile = File(outputFilePath)
                outputStream = FileOutputStream(cropFile)
                try {
                    val cropBitmap = Bitmap.createBitmap(originBitmap, cl, ct, cw, ch)
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.flush()
                    outputStream.close()
                    return cropFile.path
                } catch (e: OutOfMemoryError) {
                    LogUtil.logError(
                        "bucasap w " + originBitmap.width
                                + " h " + originBitmap.height
                                + " cl " + cl + " ct " + ct + " cw " + cw + " ch " + ch,
                        e
                    )
                    return null
                }
            }

            return null
        } catch (e: Exception) {
            LogUtil.logError("bucasap", e)
        } finally {
            // Closes the stream on paths that opened it but threw before reaching the close inside
            // the try.
            outputStream?.close()
        }
        return null
    }
