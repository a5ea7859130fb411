package h0

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IAPBackgroundView
import android.content.Context
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope

/**
 * Decodes the paywall background's two strips once, into the shared fields: the free image on the
 * left, the pro image on the right (the images the paywall's animated background also shows).
 */
class PreloadBitmapsJob(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = load(context)

    companion object {
        fun load(context: Context) {
            if (IAPBackgroundView.sharedBitmapFirst == null) {
                IAPBackgroundView.sharedBitmapFirst = BitmapFactory.decodeResource(context.resources, R.drawable.free_rect_03)
            }
            if (IAPBackgroundView.sharedBitmapSecond == null) {
                IAPBackgroundView.sharedBitmapSecond = BitmapFactory.decodeResource(context.resources, R.drawable.pro_image_rect)
            }
        }
    }
}
