package imaging

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Glide transform that rounds the picture's corners by the given radius in pixels. */
typealias CornerRadiusTransform = RoundedCorners
