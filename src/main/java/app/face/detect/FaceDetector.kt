/*
 * Detects faces with ML Kit in an image given as a file path or a content URI. runDetection checks
 * the context, creates a shared ML Kit client on first use, reads the image bounds to reject
 * aspect ratios beyond 10:1, and decodes a subsampled, EXIF-rotated bitmap whose shorter side is
 * scaled to 480 pixels. It then passes the detector's results to FaceBoxFilterFunction together
 * with the chosen FaceFilterConfig and the callback. The suspend entry points wrap runDetection in
 * a continuation with a one-shot callback, so callers get the face list or null. The companion
 * holds the client, the singleton and helpers for decoding, rotation, rect normalisation and
 * removal of overlapping faces.
 */
package app.face.detect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.os.SystemClock
import com.google.android.gms.internal.mlkit_vision_common.zzlg
import com.google.android.gms.internal.mlkit_vision_common.zzli
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceDetection
import exif.ExifReader
import com.google.mlkit.vision.face.FaceDetector as Detector
import com.google.mlkit.vision.common.InputImage
import image.ImageData
import java.io.File
import java.io.InputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import app.util.ImageLoader.isContextAlive
import log.LogUtil
import log.Logger
import app.bitmap.util.ItemStateResolver
import app.text.StringUtils

/**
 * 标准人脸检测
 */
class FaceDetector {

    /**
     * Suspends until the callback fires, using the PercentRectFilter config. A fresh finished flag
     * per call lets UriFaceCallback resume the continuation only once, with null on any error.
     */
    suspend fun detectFaces(
        context: Context, path: String?
    ): ArrayList<FaceModel>? = suspendCoroutine { continuation ->
        val finished = Ref.BooleanRef()
        runDetection(
            context,
            path,
            FaceFilterConfig.PercentRectFilter,
            UriFaceCallback(finished, continuation)
        )
    }

    /**
     * Same flow as detectFaces, but with the LimitSizeLarge config and StreamFaceCallback.
     */
    suspend fun detectFacesLive(
        context: Context, path: String?
    ): ArrayList<FaceModel>? = suspendCoroutine { continuation ->
        val finished = Ref.BooleanRef()
        runDetection(
            context,
            path,
            FaceFilterConfig.LimitSizeLarge,
            StreamFaceCallback(finished, continuation)
        )
    }

    /**
     * Every exit reports through callback. Early returns call onError, and a successful detection
     * goes to FaceBoxFilterFunction. Any Throwable thrown synchronously is logged and wrapped in
     * an Exception for onError. Detection itself completes later on the ML Kit task listeners.
     */
    fun runDetection(
        context: Context,
        path: String?,
        limitSize: FaceFilterConfig,
        callback: FaceDetectionCallback
    ) {
        try {
            if (!isContextAlive(context)) {
                callback.onError(Exception("context is invalid"))
                return
            }
            // The client lives in the companion, so it is built once with default options and
            // reused by all FaceDetector instances.
            if (detector == null) {
                val options = FaceDetectorOptions.Builder().build()
                detector = FaceDetection.getClient(options)
            }
            // 限定图片宽高比, 比例异常直接回调失败
            val bitmapOptions = BitmapFactory.Options().apply {
                // Only the bounds are read here: decodeFile fills outWidth and outHeight without
                // allocating pixels.
                inJustDecodeBounds = true
            }
            path?.let { BitmapFactory.decodeFile(it, bitmapOptions) }
            val ratio =
                bitmapOptions.outWidth.toFloat() / bitmapOptions.outHeight.toFloat()
            // Rejects images more than ten times wider than tall, or the reverse. For example,
            // 3000x200 gives a ratio of 15 and fails.
            if (ratio > 10 || ratio < 1.0 / 10) {
                callback.onError(Exception("bitmap size not support"))
                return
            }
            val bitmap: Bitmap?
            val imgSizeRatio = Ref.FloatRef()
            // The longer side divided by 5120, floored to 1 so that images up to 5120 pixels keep
            // a ratio of 1. For example, 10240x4000 gives 2.
            imgSizeRatio.element =
                1f * maxOf(bitmapOptions.outWidth, bitmapOptions.outHeight) / 5120
            if (imgSizeRatio.element < 1) {
                imgSizeRatio.element = 1f
            }
            // The shorter side, divided by imgSizeRatio, relative to 480. For 10240x4000 that is
            // 4000 / 2 / 480 ≈ 4.17, and for 1000x800 it is 800 / 1 / 480 ≈ 1.67. The value is
            // handed to FaceBoxFilterFunction with the results.
            val needDivide = 1f * minOf(
                bitmapOptions.outWidth,
                bitmapOptions.outHeight
            ) / imgSizeRatio.element / 480
            bitmap = if (path != null) {
                try {
                    val uri = Uri.parse(path)
                    // Content and android.resource URIs go through the ContentResolver. Any other
                    // string is read as a file path.
                    if (uri != null && (uri.scheme == "content" || uri.scheme == "android.resource")) {
                        decodeUriBitmap(
                            context, Uri.parse(path), bitmapOptions.outWidth, bitmapOptions.outHeight
                        )
                    } else {
                        decodeScaledBitmap(bitmapOptions.outWidth, bitmapOptions.outHeight, path)
                    }
                } catch (e: Exception) {
                    val file = File(path);
                    val msg = "decode fail : fileExt=${file.extension}" +
                            " fileExit=${file.exists()}" +
                            " fileCanRead=${file.canRead()}" +
                            " fileLength=${file.length()}" +
                            " isFile = ${file.isFile}" +
                            " isDirectory = ${file.isDirectory}" +
                            " \n$e"
                    LogUtil.logError("fdhdiffcb", Exception(msg))
                    null
                }
            } else {
                null
            }
            if (bitmap == null) {
                callback.onError(Exception("decode bitmap fail"))
                return
            }
            // Height, width and byte count come from the decoded bitmap, after subsampling,
            // rotation and resizing, not from the file bounds.
            val startTime = SystemClock.elapsedRealtime()
            val inputImage = InputImage.fromBitmap(bitmap, 0)
            val visionCommon = zzlg.zzb("vision-common")
            val imageHeight = bitmap.height
            val imageWidth = bitmap.width
            val byteCount = bitmap.allocationByteCount
            zzli.zza(visionCommon, -1, 1, startTime, imageHeight, imageWidth, byteCount, 0)
            // The success listener gets ML Kit's face list. The filter function receives the
            // original bounds options, both ratios, the callback, this detector and the decoded
            // bitmap. Failures go to FailureForwarder with the same callback.
            detector?.process(inputImage)?.addOnSuccessListener {
                FaceBoxFilterFunction(
                    limitSize, Ref.FloatRef().apply { element = needDivide }, bitmapOptions, imgSizeRatio, callback, this, bitmap
                )(it)
            }?.addOnFailureListener(FailureForwarder(callback))
            // With a null client, the safe calls above skip process and attach no listener, so
            // this is the only report the callback receives.
            if (detector == null) {
                callback.onError(NullPointerException("faceDetector null"))
            }
        } catch (e: Throwable) {
            LogUtil.logError("fdhdiffc", e)
            callback.onError(Exception(e))
        }
    }

    companion object {
        /**
         * Shared ML Kit client, created on demand by runDetection.
         */
        private var detector: Detector? = null

        @Volatile
        internal var instance: FaceDetector? = null

        /**
         * Double-checked locking. The volatile read avoids locking once instance is set, and the
         * second check inside synchronized stops two threads from each creating an instance.
         */
        fun getInstance(): FaceDetector {
            return instance ?: synchronized(this) {
                instance ?: FaceDetector().also { instance = it }
            }
        }

        /**
         * Target length in pixels for the shorter side after decoding, and also the threshold for
         * subsampling.
         */
        private const val LARGE_IMAGE_MIN_PIXELS = 480

        /**
         * Loads the library on the calling thread and resumes with Unit. Otherwise it rethrows
         * whatever loadLibrary threw, such as UnsatisfiedLinkError, to the suspended caller.
         */
        suspend fun loadNativeLibrary(): Unit = suspendCoroutine { cont ->
            kotlin.runCatching {
                System.loadLibrary("face_detector_v2_jni")
            }.fold(
                onSuccess = { cont.resume(Unit) },
                onFailure = { cont.resumeWithException(it) }
            )
        }

        /**
         * 当遇到 如果有BitmapFactory.Options 申请失败的事件
         * 直接抛出由外层方法通知
         */
        fun decodeScaledBitmap(bitmapWidth: Int, bitmapHeight: Int, bitmapPath: String): Bitmap? {
            val options = BitmapFactory.Options().apply {
                // Calculate inSampleSize
                if (bitmapWidth <= LARGE_IMAGE_MIN_PIXELS && bitmapHeight <= LARGE_IMAGE_MIN_PIXELS) {
                    inSampleSize = 1
                } else {
                    inSampleSize = 1
                    // The loop doubles the sample size while both halved sides still reach 480
                    // after division. For 4000x3000 the halves are 2000 and 1500, so the size goes
                    // 1 → 2 → 4 and stops at 4 because 1500 / 4 = 375. The file then decodes at
                    // about 1000x750.
                    val halfHeight: Int = (bitmapHeight / 2)
                    val halfWidth: Int = (bitmapWidth / 2)

                    // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                    // height and width larger than the requested height and width.
                    while ((halfWidth / inSampleSize) >= LARGE_IMAGE_MIN_PIXELS && (halfHeight / inSampleSize) >= LARGE_IMAGE_MIN_PIXELS) {
                        inSampleSize *= 2
                    }
                }
            }
            // A null decode returns null, which runDetection turns into "decode bitmap fail".
            val src = BitmapFactory.decodeFile(bitmapPath, options) ?: return null

            // For a missing file, UNDEFINED leaves the bitmap unrotated.
            val orientation = if (File(bitmapPath).exists()) {
                ExifReader(bitmapPath).readInt(ExifInterface.ORIENTATION_UNDEFINED, ExifInterface.TAG_ORIENTATION)
            } else {
                ExifInterface.ORIENTATION_UNDEFINED
            }
            val rotatedBitmap = rotateBitmap(orientation, src)
            // Rotation and resizing each recycle their input when they create a new bitmap, so
            // only the returned bitmap is valid afterwards.
            return rotatedBitmap.resizeBitmap()
        }

        /**
         * Runs the same detection flow on the given FaceDetector, with LimitSizeSmall and
         * ImageFaceCallback.
         */
        suspend fun detectFacesWithHelper(
            helper: FaceDetector,
            helperContext: Context,
            helperPath: String?
        ): ArrayList<FaceModel>? = suspendCoroutine { continuation ->
            val finished = Ref.BooleanRef()
            helper.runDetection(
                helperContext,
                helperPath,
                FaceFilterConfig.LimitSizeSmall,
                ImageFaceCallback(finished, continuation)
            )
        }

        /**
         * Converts pixel coordinates to fractions of the image size. Rect(48, 96, 240, 288) on a
         * 480x640 image gives (0.1, 0.15, 0.5, 0.45).
         */
        fun normalizeRect(
            rect: Rect, imageWidth: Int, imageHeight: Int
        ): RectF {
            return RectF(
                rect.left * 1.0f / imageWidth,
                rect.top * 1.0f / imageHeight,
                rect.right * 1.0f / imageWidth,
                rect.bottom * 1.0f / imageHeight
            )
        }

        /**
         * 当遇到 如果有BitmapFactory.Options 申请失败的事件
         * 直接抛出由外层方法通知
         */
        fun decodeUriBitmap(
            context: Context, imageUri: Uri, bitmapWidth: Int, bitmapHeight: Int
        ): Bitmap? {
            // Same inSampleSize computation as in decodeScaledBitmap, using the bounds that
            // runDetection read.
            val options = BitmapFactory.Options().apply {
                // Calculate inSampleSize
                if (bitmapWidth <= LARGE_IMAGE_MIN_PIXELS && bitmapHeight <= LARGE_IMAGE_MIN_PIXELS) {
                    inSampleSize = 1
                } else {
                    inSampleSize = 1
                    val halfHeight: Int = (bitmapHeight / 2)
                    val halfWidth: Int = (bitmapWidth / 2)

                    // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                    // height and width larger than the requested height and width.
                    while ((halfWidth / inSampleSize) >= LARGE_IMAGE_MIN_PIXELS && (halfHeight / inSampleSize) >= LARGE_IMAGE_MIN_PIXELS) {
                        inSampleSize *= 2
                    }
                }
            }
            // NORMAL is the fallback if the EXIF stream below cannot be opened or read.
            var orientation = ExifInterface.ORIENTATION_NORMAL
            var inputStream = null as InputStream?
            val src = try {
                inputStream = context.contentResolver.openInputStream(imageUri)
                BitmapFactory.decodeStream(inputStream, null, options)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            } finally {
                try {
                    inputStream?.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            } ?: return null
            // 获取方向是否正确

            val inputStream2 = try {
                context.contentResolver.openInputStream(imageUri)
            } catch (e: Throwable) {
                null
            }
            if (inputStream2 != null) {
                // 读取或关闭失败时保持默认方向
                try {
                    // use closes the stream. A read failure inside keeps NORMAL, and a close
                    // failure is absorbed by the outer catch before the assignment, so orientation
                    // stays NORMAL.
                    orientation = inputStream2.use {
                        var exifOrientation = ExifInterface.ORIENTATION_NORMAL
                        try {
                            exifOrientation = ExifReader(it).readInt(
                                ExifInterface.ORIENTATION_NORMAL,
                                ExifInterface.TAG_ORIENTATION
                            )
                        } catch (e: Throwable) {
                        }
                        exifOrientation
                    }
                } catch (e: Throwable) {
                }
            }
            val rotatedBitmap = rotateBitmap(orientation, src)
            return rotatedBitmap.resizeBitmap()
        }

        /**
         * UNDEFINED, NORMAL and any unlisted value return src unchanged. The seven flip, rotate,
         * transpose and transverse values redraw it through the matrix from ItemStateResolver.
         */
        fun rotateBitmap(orientation: Int, src: Bitmap): Bitmap {
            return when (orientation) {
                ExifInterface.ORIENTATION_UNDEFINED,
                ExifInterface.ORIENTATION_NORMAL -> src
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL,
                ExifInterface.ORIENTATION_FLIP_VERTICAL,
                ExifInterface.ORIENTATION_ROTATE_90,
                ExifInterface.ORIENTATION_ROTATE_180,
                ExifInterface.ORIENTATION_ROTATE_270,
                ExifInterface.ORIENTATION_TRANSPOSE,
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    // 这里针对特殊的性质根据不同的特性来重新构建
                    val matrix = ItemStateResolver.getOrientationMatrix(orientation)
                    // rotate the Bitmap
                    val rotatedBitmap = Bitmap.createBitmap(
                        src,
                        0, 0, src.width, src.height,
                        matrix, true
                    )
                    // createBitmap can return src itself, so src is recycled only when a distinct
                    // bitmap was made.
                    if (rotatedBitmap != src) {
                        src.recycle()
                    }
                    rotatedBitmap
                }
                else -> src
            }
        }

        /**
         * Scales so that the shorter side becomes exactly 480, enlarging small images too. For
         * 1000x750 the ratio is max(0.48, 0.64) = 0.64, giving 640x480; for 300x200 it is 2.4,
         * giving 720x480. Each side is at least 1 pixel.
         */
        fun Bitmap.resizeBitmap(): Bitmap {
            val ratio = max(
                LARGE_IMAGE_MIN_PIXELS.toFloat() / this.width.toFloat(),
                LARGE_IMAGE_MIN_PIXELS.toFloat() / this.height.toFloat()
            )
            val width = (ratio * this.width).toInt().let { if (it < 1) 1 else it }
            val height = (ratio * this.height).toInt().let { if (it < 1) 1 else it }
            val resizeBitmap = Bitmap.createScaledBitmap(this, width, height, true)
            // The receiver is recycled once a new bitmap exists, so callers must use only the
            // return value.
            if (resizeBitmap != this) {
                (this as Bitmap).recycle()
            }
            return resizeBitmap
        }

        /**
         * Removes faces that are nested in, or mostly overlap, another face. keepIndices collects
         * the indices to drop, and the result excludes them. Lists of zero or one face, an empty
         * drop set or any exception return the input list itself.
         */
        fun dedupFaces(
            faces: ArrayList<FaceModel>
        ): ArrayList<FaceModel> {
            if (faces.size <= 1) return faces
            return try {
                val keepIndices = HashSet<Int>()
                // Faces already marked to drop are skipped as both outer and inner candidates, so
                // a dropped face never causes another face to be dropped.
                for ((index, face) in faces.withIndex()) {
                    if (index in keepIndices) continue
                    val rectA = face.boundingBox
                    for ((innerIndex, otherFace) in faces.withIndex()) {
                        if (index == innerIndex || innerIndex in keepIndices) continue
                        val rectB = otherFace.boundingBox
                        val intersectionArea = calculateOverlap(rectA, rectB)
                        // A face inside another is dropped, and the outer loop moves on. Identical
                        // boxes count as contained, so the earlier of two equal faces is dropped
                        // and the later one kept.
                        if (rectB.contains(rectA)) {
                            keepIndices.add(index)
                            break
                        } else if (rectA.contains(rectB)) {
                            keepIndices.add(innerIndex)
                            continue
                        } else {
                            var areaA = intersectionArea.first
                            var areaB = intersectionArea.second
                            // If more than 85% of either box lies in the overlap, the smaller face
                            // is dropped; on a tie the inner face is dropped. For areas of 100 and
                            // 50 sharing 45, the fractions are 0.45 and 0.9, so the 50 face goes.
                            if (areaA > 0.85f || areaB > 0.85f) {
                                // 默认保留面积更大的，小的直接删掉
                                if (face.area() < otherFace.area()) {
                                    keepIndices.add(index)
                                    break
                                } else {
                                    keepIndices.add(innerIndex)
                                    continue
                                }
                            }
                        }
                    }
                }
                if (keepIndices.isEmpty()) return faces
                val filtered = faces.filterIndexed { idx, _ -> idx !in keepIndices }
                Logger.logBeta("dedupFaces: ${faces.size} -> ${filtered.size}")
                return ArrayList(filtered)
            } catch (e: Throwable) {
                LogUtil.logError("fdhdedup", e)
                faces
            }
        }


        /**
         * Returns the shared area as a fraction of each rect's own area. (0,0,10,10) and
         * (5,0,15,10) share 50 of 100, giving (0.5, 0.5). Rects that only touch or lie apart give
         * (0, 0), and a zero-area rect gets 0 for its fraction.
         */
        fun calculateOverlap(rect1: RectF, rect2: RectF): Pair<Float, Float> {
            val left = max(rect1.left, rect2.left)
            val top = max(rect1.top, rect2.top)
            val right = min(rect1.right, rect2.right)
            val bottom = min(rect1.bottom, rect2.bottom)
            // 如果没有交集，返回0
            if (left >= right || top >= bottom) {
                return Pair(0f, 0f)
            }
            // 计算交集区域面积
            val intersectionArea = (right - left) * (bottom - top)
            // 计算每个矩形的面积
            val area1 = rect1.width() * rect1.height()
            val area2 = rect2.width() * rect2.height() // 返回两个矩形重叠面积分别占原面积的比例

            return Pair(
                if (area1 > 0f) intersectionArea / area1 else 0f,
                if (area2 > 0f) intersectionArea / area2 else 0f
            )
        }
    }
}
