// Stand-in for the compiled (obfuscated) name of Media3's PlaybackException (not served under this
// name): it is PlaybackException itself.
package c4

typealias I_2 = androidx.media3.common.PlaybackException
