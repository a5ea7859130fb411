// Stand-in for androidx.lifecycle's obfuscated DefaultLifecycleObserver (not in the served lifecycle
// artifacts): the app overrides its callbacks under the obfuscated names b/c/d/f/j/n.
package androidx.lifecycle

interface d_2 : DefaultLifecycleObserver {
    fun j(owner: LifecycleOwner) {}
    fun f(owner: LifecycleOwner) {}
    fun b(owner: LifecycleOwner) {}
    fun c(owner: LifecycleOwner) {}
    fun d(owner: LifecycleOwner) {}
    fun n(owner: LifecycleOwner) {}

    override fun onCreate(owner: LifecycleOwner) = j(owner)
    override fun onStart(owner: LifecycleOwner) = f(owner)
    override fun onResume(owner: LifecycleOwner) = b(owner)
    override fun onPause(owner: LifecycleOwner) = c(owner)
    override fun onStop(owner: LifecycleOwner) { d(owner); n(owner) }
}
