package app.stencil

/** Kind of AI filter a template belongs to; stored by name. */
enum class FilterOptions {
    STYLE,
    AGE,
    PORTRAIT,
    BACKGROUND,
    RETOUCH,
}
