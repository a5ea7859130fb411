// Stand-in for Glide's GlideException under the name R8 gave it (the served Glide 4.16.0 has the
// real name only).
package s7

typealias r_2 = com.bumptech.glide.load.engine.GlideException
