package ai.photo.enhancer.photoclear

/** Told when a panel's slide animation has ended. */
fun interface AnimationEndCallback {
    fun onAnimationEnd()
}
