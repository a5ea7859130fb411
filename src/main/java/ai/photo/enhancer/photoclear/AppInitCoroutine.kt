/*
 * A suspend block that, run in any coroutine scope, initializes the purchase manager singleton
 * with the given application.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.base.ProApplication
import kotlinx.coroutines.CoroutineScope
import app.purchase.PurchaseManager

internal class AppInitCoroutine(private val application: ProApplication) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PurchaseManager.getInstance().initialize(application)
    }
}
