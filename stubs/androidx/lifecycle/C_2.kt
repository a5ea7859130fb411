// Stand-in for androidx.lifecycle's obfuscated MutableLiveData (not in the served artifacts):
// d = getValue, e = observe, h = removeObserver, i = setValue.
package androidx.lifecycle

open class C_2<T> : MutableLiveData<T>() {
    fun d(): T? = value
    fun e(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)
    fun h(observer: Observer<in T>) = removeObserver(observer)
    fun i(v: T) { value = v }
}
