// Stand-in for Glide's ObjectKey signature under its obfuscated name (not served as such).
package L7

typealias d_2 = com.bumptech.glide.signature.ObjectKey
