// Stand-in for Glide's DecodeFormat under its obfuscated name (not served as such).
package q7

typealias b_2 = com.bumptech.glide.load.DecodeFormat
