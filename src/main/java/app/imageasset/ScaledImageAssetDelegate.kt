package app.imageasset

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import base.AppContext
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset

/**
 * Lottie image delegate that decodes each image of the animation from the app's assets with the
 * given options (e.g. inScaled with an mdpi density, so images follow the screen density).
 */
class ScaledImageAssetDelegate(private val options: BitmapFactory.Options) : ImageAssetDelegate {
    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
        asset.bitmap?.let { return it }
        val context = AppContext.instance ?: return null
        val path = (asset.dirName ?: "") + asset.fileName
        return try {
            context.assets.open(path).use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            null
        }
    }
}
