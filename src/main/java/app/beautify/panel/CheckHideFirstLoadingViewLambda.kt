/*
 * After a two-second delay, marks the panel cancelled and hides loading.
 */
package app.beautify.panel

import kotlinx.coroutines.delay

suspend fun CheckHideFirstLoadingViewLambda(panel: AutoOrManualBeautifyPanel) {
    delay(2000)
    panel.cancelled = true
    panel.setLoadingVisible(false)
}
