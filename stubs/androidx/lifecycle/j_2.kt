// Stand-in for an obfuscated androidx.lifecycle observer type (not in the served artifacts):
// a DefaultLifecycleObserver whose callbacks all default to nothing.
package androidx.lifecycle

interface j_2 : DefaultLifecycleObserver
