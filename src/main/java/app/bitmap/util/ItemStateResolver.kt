/*
 * Provides two lookups for image items. One turns an EXIF orientation tag into a Matrix that
 * corrects the image; the other turns a cover id's prefix into a FilterOptions value. The last
 * four methods are other names that delegate to these two.
 */
package app.bitmap.util

import android.graphics.Matrix
import android.media.ExifInterface
import app.stencil.FilterOptions
import log.Logger

object ItemStateResolver {  
    @JvmStatic  
    fun getExifMatrix(orientationTag: Int): Matrix {  
        val matrix = Matrix()  
        // Apply rotation based on EXIF orientation tag  
        when (orientationTag) {  
            ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_UNDEFINED -> {  
                // Do Nothing  
            }  

            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {  
                matrix.postScale(-1f, 1f)  
            }  

            ExifInterface.ORIENTATION_ROTATE_180 -> {  
                matrix.postRotate(180f)  
            }  

            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {  
                matrix.postScale(1f, -1f)  
            }  

            // Transpose and transverse combine a horizontal mirror with a rotation. postScale is
            // called first, so the mirror is applied before the rotation.
            ExifInterface.ORIENTATION_TRANSPOSE -> {  
                matrix.postScale(-1f, 1f)  
                matrix.postRotate(270f)  
            }  

            ExifInterface.ORIENTATION_ROTATE_90 -> {  
                matrix.postRotate(90f)  
            }  

            ExifInterface.ORIENTATION_TRANSVERSE -> {  
                matrix.postScale(-1f, 1f)  
                matrix.postRotate(90f)  
            }  

            ExifInterface.ORIENTATION_ROTATE_270 -> {  
                matrix.postRotate(270f)  
            }  

            else -> {  
                Logger.logWithTag("ExifUtils", "Invalid orientation: $orientationTag")  
            }  
        }  
        return matrix  
    }  

    @JvmStatic  
    fun getStyleTypeFromCoverId(coverId: String): FilterOptions? {  
        var imageStatus: FilterOptions? = null  
        val index: Int = coverId.indexOf("/")  
        if (index != -1) {  
            when (coverId.substring(0, index)) {  
                "Age" -> imageStatus = FilterOptions.AGE  
                "Portrait" -> imageStatus = FilterOptions.PORTRAIT  
                "Style" -> imageStatus = FilterOptions.STYLE  
            }  
        }  
        return imageStatus  
    }  

    @JvmStatic fun getOrientationMatrix(orientationTag: Int): Matrix = getExifMatrix(orientationTag)
    @JvmStatic fun rotationMatrix(orientationTag: Int): Matrix = getExifMatrix(orientationTag)
    @JvmStatic fun exifMatrix(orientationTag: Int): Matrix = getExifMatrix(orientationTag)
    @JvmStatic fun resolve(coverId: String): FilterOptions? = getStyleTypeFromCoverId(coverId)
}
