// Stand-in for androidx.lifecycle's obfuscated ViewModel name (not in the served artifacts).
package androidx.lifecycle

abstract class b0_2 : ViewModel()
