// Stand-in for an obfuscated outside name (not served): Glide's Target under its shrunk name.
package J7

typealias i_2<R> = com.bumptech.glide.request.target.Target<R>
