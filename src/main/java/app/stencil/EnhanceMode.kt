package app.stencil

/** The kinds of enhance run, by the type code an enhance record stores. */
enum class EnhanceMode(val type: Int) {
    ENHANCE_RESOLUTION(1),
}
