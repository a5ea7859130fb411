package ai.photo.enhancer.photoclear

/** A log item id: prefix and name. */
object LogNameConcat {
    fun concat(prefix: String, name: String?, type: String, category: String, param: String): String = prefix + name
}
