package stencil

/**
 * Which beautify result the server is asked for: one picture, or the three-in-one picture. The id
 * is the request type sent with the beautify request (the same 1 / 3 quality the example queries use).
 */
enum class StencilInfo(val id: Int) {
    SINGLE(1),
    TRIPLE(3)
}
