package imaging

import com.bumptech.glide.load.resource.bitmap.CenterCrop

/** The Glide transform applied before the corner rounding: centre crop to the target view. */
typealias SkipMemoryCacheOption = CenterCrop
