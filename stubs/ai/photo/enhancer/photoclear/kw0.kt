// Stand-in for an obfuscated outside name (not served): androidx.lifecycle's DefaultLifecycleObserver
// under its shrunk name, whose onDestroy is named f.
package ai.photo.enhancer.photoclear

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

interface kw0 : DefaultLifecycleObserver {
    fun f(owner: xn2) {}

    override fun onDestroy(owner: LifecycleOwner) {
        f(owner)
    }
}
