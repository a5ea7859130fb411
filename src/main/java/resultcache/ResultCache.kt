package resultcache

/** Result pictures kept for the running session, and the last one shown. */
class ResultCache {
    var lastPath: String? = null
    val paths = LinkedHashSet<String>()

    companion object {
        private val instance = ResultCache()

        @JvmStatic
        fun get(): ResultCache = instance
    }
}
