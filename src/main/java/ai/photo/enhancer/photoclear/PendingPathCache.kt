package ai.photo.enhancer.photoclear

/** Pictures picked for processing and not yet shown as a result; the result page drops the current one. */
class PendingPathCache private constructor() {
    @JvmField var currentPath: String? = null
    val paths: MutableList<String> = ArrayList()

    companion object {
        private val instance = PendingPathCache()
        fun getInstance(): PendingPathCache = instance
    }
}
