package app.device

/** Screen size and unit conversions, under the name the guide actions use. */
typealias DisplayUtils = ScreenUtils
