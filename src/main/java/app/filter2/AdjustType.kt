package app.filter2

/**
 * The adjust tools. AdjustShapeView picks each tool's icon by ordinal (BRIGHTNESS 5, CONTRAST 7,
 * SATURATION 8, SHARPEN 9, HIGHLIGHT 11, SHADOW 12, WARMTH 13, TINT 14, and one more tool at 2),
 * so the order must stay as it is; the TYPE_n entries hold places no caller names.
 */
enum class AdjustType {
    NONE,
    TYPE_1,
    TYPE_2,
    TYPE_3,
    TYPE_4,
    BRIGHTNESS,
    TYPE_6,
    CONTRAST,
    SATURATION,
    SHARPEN,
    TYPE_10,
    HIGHLIGHT,
    SHADOW,
    WARMTH,
    TINT,
    SCOPE
}
