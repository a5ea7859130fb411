package app.album.ui

/**
 * Close callback of the face tips dialog when the help button opened it: unlike the first-use
 * showing, no permission flow waits on it, so nothing follows the closing.
 */
class FaceTipsListener : (Boolean) -> Unit {
    override fun invoke(ctaShown: Boolean) {}
}
