/*
 * Fills the enhance card view's shared static picture cache from two asset files, so that a later
 * loader can hand the pictures to a view without reading them again.
 */
package cardanim

import ai.photo.enhancer.photoclear.newhome.EnhanceCardAnimView
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Reads the enhance card's two pictures into its cache ahead of the card being shown. */
class EnhanceCardBitmapPreloader(
    private val context: Context,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A slot is read only while it is empty; a failed read leaves it null, so the next call
        // tries that picture again.
        if (EnhanceCardAnimView.cachedBitmapFirst == null) {
            EnhanceCardAnimView.cachedBitmapFirst = CardBitmaps.read(context, CardBitmaps.ENHANCE_FIRST)
        }
        if (EnhanceCardAnimView.cachedBitmapSecond == null) {
            EnhanceCardAnimView.cachedBitmapSecond = CardBitmaps.read(context, CardBitmaps.ENHANCE_SECOND)
        }
    }
}
