// Stand-in for an obfuscated outside name (not served): Glide's DataSource under its shrunk name.
package q7

typealias a_2 = com.bumptech.glide.load.DataSource
