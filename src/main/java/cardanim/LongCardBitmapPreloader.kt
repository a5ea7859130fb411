/*
 * Reads the long card's two asset pictures into CartoonLongCardAnimView's static cache, which
 * LongCardBitmapLoader then copies to a view.
 */
package cardanim

import ai.photo.enhancer.photoclear.newhome.CartoonLongCardAnimView
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Reads the long card's two pictures into its cache ahead of the card being shown. */
class LongCardBitmapPreloader(
    private val context: Context,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A filled slot is kept as it is; a failed read leaves the slot null, so the next preload
        // retries only that picture.
        if (CartoonLongCardAnimView.cachedBitmapFirst == null) {
            CartoonLongCardAnimView.cachedBitmapFirst = CardBitmaps.read(context, CardBitmaps.LONG_FIRST)
        }
        if (CartoonLongCardAnimView.cachedBitmapSecond == null) {
            CartoonLongCardAnimView.cachedBitmapSecond = CardBitmaps.read(context, CardBitmaps.LONG_SECOND)
        }
    }
}
