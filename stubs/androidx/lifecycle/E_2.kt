// Stand-in for androidx.lifecycle's obfuscated MutableLiveData subclass (not in the served artifacts).
package androidx.lifecycle

class E_2<T> : C_2<T>()
