package ai.photo.enhancer.photoclear

/** A log item id: prefix and name. */
object LogNameBuilder {
    fun build(prefix: String, name: String?, type: String, category: String, param: String): String = prefix + name
}
