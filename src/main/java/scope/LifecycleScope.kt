package scope

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope as ownerScope

/** The coroutine scope of [owner]'s lifecycle (AndroidX's lifecycleScope), called as a function. */
fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.ownerScope
