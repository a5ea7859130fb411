// Stand-in for Glide's Target under the name R8 gave it (the served Glide 4.16.0 has the real name
// only).
package J7

typealias i_2<R> = com.bumptech.glide.request.target.Target<R>
