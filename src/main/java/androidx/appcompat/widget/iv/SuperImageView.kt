package androidx.appcompat.widget.iv

/** The same zoomable image view, under the package some screens import it from. */
typealias SuperImageView = androidx.appcompat.widget.image.SuperImageView
