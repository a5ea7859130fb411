/*
 * Bakes the EXIF orientation of the image at path into its pixels and overwrites the same file as
 * a quality-100 JPEG on the IO dispatcher. Every failure is logged and swallowed, so callers never
 * see an exception.
 */
package app.bitmap.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import exif.ExifReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import java.io.File
import java.io.FileOutputStream

suspend fun correctionPicRotation(path:String) = withContext(Dispatchers.IO) {
    if (!File(path).exists()) return@withContext
    var fos: FileOutputStream? = null
    try {
        // 计算出需要旋转的矩阵
        val exifReader = ExifReader(path)
        val degree: Int = exifReader.getIntAttribute(0, "Orientation")
        when (degree) {
            // Only orientation values 2 through 8 go on; any other value returns without touching
            // the file.
            2, 3, 4, 5, 6, 7 ->{}
            8 ->{}
            else ->{
                return@withContext
            }
        }
        val matrix: Matrix = ItemStateResolver.getExifMatrix(degree)
        var bm: Bitmap = BitmapFactory.decodeFile(path)
        // The transformed copy replaces bm; with filter set to true, pixels are smoothed whenever
        // the matrix does more than translate.
        bm = Bitmap.createBitmap(
            bm,
            0, 0,
            bm.getWidth(),
            bm.getHeight(),
            matrix,
            true
        )
        fos = FileOutputStream(path)
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
    } catch (e: Throwable) {
        LogUtil.logError("pucpr", e)
    } finally {
        try {
            fos?.close()
        } catch (e: Throwable) {
            LogUtil.logError("pucpr2", e)
        }
    }
}
