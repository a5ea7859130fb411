/*
 * Gives a cartoon long card view its two before/after pictures: the preloader fills the view
 * class's static cache first, and then the view takes both cached pictures.
 */
package cardanim

import ai.photo.enhancer.photoclear.newhome.CartoonLongCardAnimView
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Gives the card its two pictures (cached or read now); a start asked for meanwhile then runs. */
class LongCardBitmapLoader(
    private val context: Context,
    private val view: CartoonLongCardAnimView,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LongCardBitmapPreloader(context, null).invoke(scope)
        view.leftSourceBitmap = CartoonLongCardAnimView.cachedBitmapFirst
        view.rightSourceBitmap = CartoonLongCardAnimView.cachedBitmapSecond
        // The view is marked ready only when both pictures are present; a start that was asked for
        // earlier is posted to the view's message queue so it runs after this.
        if (view.leftSourceBitmap != null && view.rightSourceBitmap != null) {
            view.ready = true
            if (view.animationPending) view.post { view.startAnimation() }
        }
    }
}
