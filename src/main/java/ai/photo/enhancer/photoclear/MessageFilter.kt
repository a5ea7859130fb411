package ai.photo.enhancer.photoclear

/** Whether a stored ad origin names a place (an empty one is left unlogged). */
object MessageFilter {
    @JvmStatic
    fun matches(message: String): Boolean = message.isNotEmpty()
}
