/*
 * Suspends until the activity is at least RESUMED, then passes the callback its fragment manager.
 * It passes null instead if the activity is finishing, or the manager is destroyed or has already
 * saved state, so callers must handle null.
 */
package app.ui.util

import ai.photo.enhancer.photoclear.EntranceMainActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast
import home.ScreenActionCallback

suspend fun EntranceMainActivity.whenFragmentManagerInResumed(callback: ScreenActionCallback) {
    this.lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
        val activity = this@whenFragmentManagerInResumed
        // Only hand out the fragment manager while it can still run transactions
        val fm = if (activity.isFinishing || activity.supportFragmentManager.isDestroyed || activity.supportFragmentManager.isStateSaved) {
            null
        } else {
            activity.supportFragmentManager
        }
        callback.invoke(fm)
    }
}
