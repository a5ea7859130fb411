// Stand-in for an obfuscated outside name (not served): Glide's GlideException under its shrunk name.
package s7

typealias r_2 = com.bumptech.glide.load.engine.GlideException
