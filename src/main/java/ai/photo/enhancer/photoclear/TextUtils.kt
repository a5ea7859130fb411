package ai.photo.enhancer.photoclear

/** Text helpers of the paywalls. */
object TextUtils {
    /** [text] with every [old] replaced by [new]. */
    fun replace(text: String, old: String, new: String): String = text.replace(old, new)
}
