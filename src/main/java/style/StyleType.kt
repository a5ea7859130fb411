package style

/** The cartoon styles of the example pages: 3D toon (6321245), charm (7331456), smile (8313227). */
enum class StyleType {
    CARTOON_3D,
    CARTOON_CHARM,
    CARTOON_SMILE
}
