// Stand-in for androidx.lifecycle's obfuscated LifecycleCoroutineScope name (not in the served artifacts).
package androidx.lifecycle

typealias r_2 = LifecycleCoroutineScope
