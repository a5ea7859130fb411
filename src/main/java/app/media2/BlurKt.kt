/*
 * Blurs bitmaps and saves bitmaps as JPEG files. On Android 12 and newer, blurBitmap records the
 * bitmap into a RenderNode with a 25-pixel blur RenderEffect and renders it synchronously with a
 * HardwareRenderer. The rendered image is wrapped as a hardware bitmap and copied to a software
 * ARGB_8888 bitmap. Older versions run the RenderScript intrinsic blur over the bitmap's own
 * pixels. Any failure is logged and yields null; saveBitmapJpeg is independent of the blur path.
 */
package app.media2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Shader
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import app.callbacks5.RenderEffectHelper
import android.graphics.HardwareRenderer
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.hardware.HardwareBuffer
import android.media.Image
import log.LogUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Returns the blurred bitmap or null. The recycle flag is consulted only on the API 31+ path; the
 * older path returns this same bitmap with its pixels overwritten.
 */
fun Bitmap.blurBitmap(context: Context, recycle: Boolean): Bitmap? =
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Render the bitmap through a RenderNode with a blur effect into an ImageReader surface
            val imageReader = com.bytedance.adsdk.ugeno.oq.a_2.a(width, height)
            val renderRenderEffect = RenderNode("BlurEffect")
            val imageRootNode = HardwareRenderer()
            // The renderer draws into the reader's surface, and the content root set next is the
            // node that gets drawn there.
            imageRootNode.setSurface(imageReader.surface)
            imageRootNode.setContentRoot(renderRenderEffect)
            renderRenderEffect.setPosition(0, 0, imageReader.width, imageReader.height)
            val blurEffect = RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.MIRROR)
            RenderEffectHelper.apply(renderRenderEffect, blurEffect)
            val canvas = renderRenderEffect.beginRecording()
            canvas.drawBitmap(this, 0f, 0f, null)
            renderRenderEffect.endRecording()
            // setWaitForPresent(true) makes syncAndDraw block until the frame reaches the surface,
            // so acquireNextImage below has a frame to take.
            imageRootNode.createRenderRequest().setWaitForPresent(true).syncAndDraw()
            var imageAcquired: Image? = null
            var hardwareBuffer: HardwareBuffer? = null
            val blurredImage = try {
                // Each missing piece throws; the finally block runs first, then the outer catch
                // turns the throw into null.
                imageAcquired = imageReader.acquireNextImage() ?: throw RuntimeException("No Image")
                hardwareBuffer =
                    imageAcquired.hardwareBuffer ?: throw RuntimeException("No HardwareBuffer")
                Bitmap.wrapHardwareBuffer(hardwareBuffer, null) ?: throw RuntimeException("Create Bitmap Failed")
            } finally {
                // Native resources are released whether or not the steps above succeed.
                imageReader.close()
                renderRenderEffect.discardDisplayList()
                imageRootNode.destroy()
                hardwareBuffer?.close()
                imageAcquired?.close()
            }
            // The source is recycled only after a blurred image was obtained; if any step above
            // threw, it is left intact.
            if (recycle) {
                recycle()
            }
            // A hardware bitmap can't be drawn into or read on the CPU, so a software ARGB_8888
            // copy is returned; its mutability follows the wrapped bitmap.
            blurredImage.copy(Bitmap.Config.ARGB_8888, blurredImage.isMutable)
        } else {
            val renderScript = RenderScript.create(context)
            // The allocation is backed by this bitmap, the blur writes back into the same
            // allocation, and copyTo overwrites this bitmap, so the caller's bitmap itself
            // changes.
            val input = Allocation.createFromBitmap(renderScript, this)
            val blur = ScriptIntrinsicBlur.create(renderScript, input.element)
            blur.setInput(input)
            // 25 is the largest radius the intrinsic blur accepts.
            blur.setRadius(25f)
            blur.forEach(input)
            input.copyTo(this)
            renderScript.destroy()
            this
        }
    } catch (throwable: Throwable) {
        // Throwable is caught, so errors such as OutOfMemoryError also end as null.
        LogUtil.logError("bugbb", throwable)
        null
    }

/**
 * Writes the bitmap as quality-100 JPEG, overwriting any file there; returns null on failure.
 */
fun saveBitmapJpeg(filePath: String, bitmap: Bitmap): File? {
    try {
        val imagePath = File(filePath)
        val parentFile = imagePath.parentFile
        if (parentFile != null && !parentFile.exists()) {
            imagePath.parentFile?.mkdirs()
        }
        // createNewFile returns false when the file already exists; that result is ignored and the
        // stream below writes over the file.
        imagePath.createNewFile()
        FileOutputStream(imagePath).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        }
        return imagePath
    } catch (e: Exception) {
        // Any exception, for example from missing write permission, is printed and the function
        // falls through to return null.
        e.printStackTrace()
    }
    return null
}
