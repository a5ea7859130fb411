// Stand-in for an obfuscated androidx.lifecycle observer marker (not in the served artifacts).
package androidx.lifecycle

interface q_2 : LifecycleObserver
