// Stand-in for an obfuscated outside name (not served): androidx.lifecycle's LifecycleOwner under its
// shrunk name.
package ai.photo.enhancer.photoclear

typealias xn2 = androidx.lifecycle.LifecycleOwner
