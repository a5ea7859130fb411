/*
 * Works out a decode size for an image file and loads it through GlideBitmapLoader. The file's own
 * dimensions from FileUtils.readImageSize are combined with the optional width and height, and
 * each resulting side is clamped to 1..4320 pixels. Any failure is retried once on Dispatchers.IO.
 * A second failure is logged and a RuntimeException is thrown.
 */
package app.bitmap.util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bumptech.glide.signature.ObjectKey
import log.LogUtil

suspend fun getBitmapFromFilePath(
        filePath: String,
        width: Int?,
        height: Int?,
        context: Context,
        options: RequestOptions?,
        signature: ObjectKey?,
        retry: Boolean
    ): Bitmap?{
        try {
            val decodeSize = FileUtils.readImageSize(filePath)
            var hasSize = false
            var requestWidth: Int
            var requestHeight: Int
            // When both sides are given, the image is fitted inside width x height keeping its
            // aspect ratio, and a source side that is already smaller is used as is. Example: a
            // 4000x3000 file into 1000x1000 has ratio 1.33, which is above 1, so the width is 1000
            // and the height is 750.
            if (width != null && height != null && width != 0 && height != 0) {
                if (decodeSize.width > 0 && decodeSize.height > 0) {
                    hasSize = true
                    val aspectRatio = 1.0f * decodeSize.width / decodeSize.height.toFloat()
                    if (aspectRatio > 1.0f * width.toFloat() / height.toFloat()) {
                        requestWidth = if (decodeSize.width <= width) decodeSize.width else width
                        requestHeight = (requestWidth / aspectRatio).toInt()
                    } else {
                        requestHeight =
                            if (decodeSize.height <= height) decodeSize.height else height
                        requestWidth = (requestHeight * aspectRatio).toInt()
                    }
                } else {
                    // If the file size cannot be read, the requested box is used unchanged.
                    requestWidth = width
                    requestHeight = height
                }
            } else if (width != null && width != 0) {
                requestWidth = width
                requestHeight = if (decodeSize.width > 0 && decodeSize.height > 0) {
                    hasSize = true
                    (1.0f * width.toFloat() * decodeSize.height.toFloat() / decodeSize.width.toFloat()).toInt()
                } else {
                    4320
                }
            } else if (height != null && height != 0) {
                requestWidth = if (decodeSize.width > 0 && decodeSize.height > 0) {
                    hasSize = true
                    (1.0f * height.toFloat() * decodeSize.width.toFloat() / decodeSize.height.toFloat()).toInt()
                } else {
                    4320
                }
                requestHeight = height
            } else {
                // When no size is given, the file's own size is used. If either side exceeds 4320,
                // the longer side is reduced to 4320. Example: 6000x4000 has ratio 1.5 and becomes
                // 4320x2880.
                if (decodeSize.width > 0 && decodeSize.height > 0) {
                    hasSize = true
                }
                requestWidth = if (hasSize) decodeSize.width else 4320
                requestHeight = if (hasSize) decodeSize.height else 4320
                if (hasSize && (requestWidth > 4320 || requestHeight > 4320)) {
                    val aspectRatio =
                        1.0f * decodeSize.width.toFloat() / decodeSize.height.toFloat()
                    if (requestWidth > requestHeight) {
                        requestHeight = (4320 / aspectRatio).toInt()
                        requestWidth = 4320
                    } else {
                        requestWidth = (4320 * aspectRatio).toInt()
                        requestHeight = 4320
                    }
                }
            }

            // Every branch ends here, so a result that rounds to 0 becomes 1 and no side passes
            // 4320.
            requestWidth = requestWidth.coerceIn(1, 4320)
            requestHeight = requestHeight.coerceIn(1, 4320)
            return GlideBitmapLoader.loadBitmap(context, filePath, requestWidth, requestHeight, options, signature)
        } catch (t: Throwable) {
            if (retry) {
                LogUtil.logError("bugbffpfirst", t)
                // The retry passes retry=false, so at most one extra attempt is made.
                return withContext(Dispatchers.IO) {
                    getBitmapFromFilePath(
                        filePath,
                        width,
                        height,
                        context,
                        options,
                        signature,
                        false
                    )
                }
            } else {
                LogUtil.logError("bugbffpsecond", t)
                // The cause is logged but not attached to the thrown exception.
                throw RuntimeException("decode bitmap failed")
            }
        }
    }
