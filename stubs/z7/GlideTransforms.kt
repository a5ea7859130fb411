// Stand-in names for Glide's bitmap transformations as the shrunk build names them (z7 = Glide's
// com.bumptech.glide.load.resource.bitmap package): the served Glide classes under those names.
package z7

typealias m_2 = com.bumptech.glide.load.resource.bitmap.CenterCrop
typealias C_2 = com.bumptech.glide.load.resource.bitmap.RoundedCorners
