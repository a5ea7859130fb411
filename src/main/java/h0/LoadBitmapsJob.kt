package h0

import ai.photo.enhancer.photoclear.pages.d_iap.IAPBackgroundView
import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Gives the background view its two strips (decoding them when no preload did) and redraws it. */
class LoadBitmapsJob(private val context: Context, private val view: IAPBackgroundView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PreloadBitmapsJob.load(context)
        view.leftBitmap = IAPBackgroundView.sharedBitmapFirst
        view.rightBitmap = IAPBackgroundView.sharedBitmapSecond
        view.postInvalidate()
    }
}
