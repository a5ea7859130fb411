/*
 * Loads an image through Glide, from a content Uri or from a file when the Uri is null, and saves
 * it as a quality-100 JPEG at destFile, all on the IO dispatcher. When checkNullBack is set, a
 * coarse grid of pixels is checked for any alpha below 255. If one is found, the image is first
 * flattened onto a white RGB_565 canvas, since JPEG keeps no alpha and the white fill decides what
 * transparent areas become.
 */
package app.bitmap.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import java.io.File
import java.io.FileOutputStream

suspend fun picToJPG(destFile: File, uri: Uri?, context: Context, file: File?, checkNullBack: Boolean) = withContext(Dispatchers.IO) {
    if (destFile.parentFile?.exists() != true) {
        destFile.parentFile?.mkdirs()
    }
    // The target is created before the sources are checked, so it stays as an empty file when both
    // uri and file are null.
    if (!destFile.exists()) {
        destFile.createNewFile()
    }
    var bitmap: Bitmap? = null
    var target: FutureTarget<Bitmap>? = null
    if(uri != null) {
        val mGlideRequestManager = Glide.with(context)
        val mGlideRequests = mGlideRequestManager.asBitmap()
        val mGlideBuilder = mGlideRequests.load(uri)
        // centerInside with a 5120x5120 request scales large images down to fit that box; get()
        // blocks until decoding ends and rethrows load failures to the caller.
        target = mGlideBuilder.centerInside().submit(
            5 * 1024, 5 * 1024
        )
        bitmap = target.get()
    }else{
        file ?: return@withContext
        target = Glide.with(context)
            .asBitmap()
            .load(file)
            .centerInside()
            .submit(
                5 * 1024, 5 * 1024
            )
        bitmap = target.get()
    }
    val mbitmap = bitmap
    if (checkNullBack) {
        if (mbitmap != null) {
            // This takes about 20 samples per axis: a 1000-pixel-wide image gives xStep 50 and x =
            // 0, 50, ..., 950. Below 20 pixels the step is 0, so `step` throws, and the catch
            // reports no transparency.
            val xStep = mbitmap.width / 20
            val yStep = mbitmap.height / 20
            // sample a grid of pixels; any non-opaque one means the image needs a white background
            val hasTransparentPixel = try {
                var foundTransparentPixel = false
                run breaker@{
                    for (x in 0 until mbitmap.width step xStep) {
                        for (y in 0 until mbitmap.height step yStep) {
                            if ((mbitmap.getPixel(x, y).ushr(24).and(0xFF)) < 0xFF) {
                                foundTransparentPixel = true
                                return@breaker
                            }
                        }
                    }
                }
                foundTransparentPixel
            } catch (e: Exception) {
                LogUtil.logError("aphiap", e)
                false
            }
            if (hasTransparentPixel) {
                val newBitmap =
                    Bitmap.createBitmap(mbitmap.width, mbitmap.height, Bitmap.Config.RGB_565)
                val canvas = Canvas(newBitmap)
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(mbitmap, 0f, 0f, null)
                // The Glide bitmap is released only after it has been drawn into the copy, so the
                // white-backed result no longer depends on it.
                Glide.with(context).clear(target)
                bitmap = newBitmap
            }
        }
    }
    var fOut: FileOutputStream? = null
    try {
        fOut = FileOutputStream(destFile)
        bitmap!!.compress(
            Bitmap.CompressFormat.JPEG,
            100,
            fOut
        )
        fOut.flush()
    } catch (e: Throwable) {
        e.printStackTrace()
    } finally {
        try {
            fOut?.close()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
