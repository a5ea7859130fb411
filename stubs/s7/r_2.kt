// Stand-in for Glide's obfuscated GlideException (not served under this name): it is GlideException itself.
package s7

typealias r_2 = com.bumptech.glide.load.engine.GlideException
