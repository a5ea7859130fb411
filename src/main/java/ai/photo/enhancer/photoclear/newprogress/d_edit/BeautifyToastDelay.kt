/*
 * Suspends the calling coroutine for 300 milliseconds, then calls onShown.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import kotlinx.coroutines.delay

suspend fun beautifyToastDelay(onShown: () -> Unit) {
    delay(300)
    onShown()
}
