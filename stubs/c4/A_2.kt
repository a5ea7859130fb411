// Stand-in for the compiled (obfuscated) name of Media3's MediaItem (not served under this name):
// it is MediaItem itself.
package c4

typealias A_2 = androidx.media3.common.MediaItem
