// Stand-in for Glide's obfuscated DataSource (not served under this name): it is DataSource itself.
package q7

typealias a_2 = com.bumptech.glide.load.DataSource
