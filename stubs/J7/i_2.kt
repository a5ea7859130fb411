// Stand-in for Glide's obfuscated Target (not served under this name): it is Target itself.
package J7

typealias i_2<R> = com.bumptech.glide.request.target.Target<R>
