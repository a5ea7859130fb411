/*
 * Releases the holder's current target when the observed owner is destroyed.
 */
package ai.photo.enhancer.photoclear.helper

import ai.photo.enhancer.photoclear.ObserverHolder
import ai.photo.enhancer.photoclear.OwnerScope
import ai.photo.enhancer.photoclear.StateObserver

class GoSettingHelperClosure(val holder: ObserverHolder) : StateObserver {
    override fun onDestroy(owner: OwnerScope) {
        // Nothing is released if the holder has no target at that moment.
        holder.target?.release(null)
    }
}
