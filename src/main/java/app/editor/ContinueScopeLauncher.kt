/*
 * Reruns the filter initializer each time the editor view's context, if it is a LifecycleOwner,
 * reaches CREATED; otherwise it returns at once.
 */
package app.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class ContinueScopeLauncher(
    private val manager: LookupController,
    private val initializer: LookupFilterInitializer
) {
    suspend operator fun invoke() {
        val owner = manager.photoEditorView.context as? LifecycleOwner
        if (owner != null) {
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) { initializer() }
        }
    }
}
