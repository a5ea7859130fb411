/*
 * Calls manager.getNoAdjustBitmap, then renders a lookup bitmap on Dispatchers.Default and
 * discards the result.
 */
package app.adjust

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdjustFilterLambda(private val manager: AdjustFilterManager)  {

    suspend fun invoke() {
        manager.getNoAdjustBitmap()
        withContext(Dispatchers.Default) {
            GetLookupBitmapLambda(manager)(this)
        }
    }


}
