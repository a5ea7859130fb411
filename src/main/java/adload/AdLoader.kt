package adload

/** Ad loading state shared across screens; the splash marks first-launch users as new. */
object AdLoader {
    @JvmStatic
    var isNewUser: Boolean = false
}
