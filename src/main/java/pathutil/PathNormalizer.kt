package pathutil

/**
 * Tidies a storage object path before it is appended to the bucket URI: runs of slashes become one
 * and leading and trailing slashes go, e.g. "/a//b/" gives "a/b".
 */
object PathNormalizer {
    @JvmStatic
    fun normalize(path: String): String =
        path.split('/').filter { it.isNotEmpty() }.joinToString("/")
}
