package tracker

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** The lifecycle owners that editing controllers live in, each kept until it is destroyed. */
object LifecycleTracker {
    private val owners = LinkedHashSet<LifecycleOwner>()

    fun register(owner: LifecycleOwner) {
        if (!owners.add(owner)) return
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                owners.remove(owner)
            }
        })
    }
}
