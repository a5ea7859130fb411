package app.transform

/** The list-image transforms under the names this package's callers import. */
typealias CornerRadiusTransform = imaging.CornerRadiusTransform
typealias SkipMemoryCacheOption = imaging.SkipMemoryCacheOption
