package beautify.params

/**
 * The beauty tool a strategy runs. The manual (mask) strategy maps the first four, by ordinal, to
 * its smooth, dark-circle, acne and wrinkle mask filters.
 */
enum class BeautifyType {
    SKIN_SMOOTH_TYPE,
    DARK_CIRCLE_REMOVAL_TYPE,
    ACNE_REMOVAL_TYPE,
    WRINKLES_REMOVAL_TYPE,
    TEETH_WHITE_TYPE,
    BLEND_MODE_TYPE
}
