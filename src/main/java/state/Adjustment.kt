package state

/** The change one retouch step applied. */
sealed class Adjustment {
    object None : Adjustment()

    /** Per face id, the intensity of each beauty type. */
    class Face(val faceValues: Map<Int, Map<Int, Int>>) : Adjustment()

    /** The intensity of each skin type. */
    class Skin(val skinValues: Map<Int, Int>) : Adjustment()

    /** Beauty types painted by hand. */
    class Manual(val types: Set<Int>) : Adjustment()
}
