package beautify.types

/**
 * Which processing strategy a BeautyHelper uses.
 */
enum class BeautifyType {
    AUTOMATIC,
    SKIN,
    MANUAL
}
