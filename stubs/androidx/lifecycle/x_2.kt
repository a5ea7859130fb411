// Stand-in for androidx.lifecycle's obfuscated name of LifecycleOwner (not in the served artifacts).
package androidx.lifecycle

typealias x_2 = LifecycleOwner
