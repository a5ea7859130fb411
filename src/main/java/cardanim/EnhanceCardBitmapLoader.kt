package cardanim

import ai.photo.enhancer.photoclear.newhome.EnhanceCardAnimView
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Gives the card its two pictures (cached or read now); a start asked for meanwhile then runs. */
class EnhanceCardBitmapLoader(
    private val context: Context,
    private val view: EnhanceCardAnimView,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EnhanceCardBitmapPreloader(context, null).invoke(scope)
        view.leftSourceBitmap = EnhanceCardAnimView.cachedBitmapFirst
        view.rightSourceBitmap = EnhanceCardAnimView.cachedBitmapSecond
        if (view.leftSourceBitmap != null && view.rightSourceBitmap != null) {
            view.ready = true
            if (view.animationPending) view.post { view.startAnimation() }
        }
    }
}
