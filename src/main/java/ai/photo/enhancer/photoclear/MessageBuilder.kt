package ai.photo.enhancer.photoclear

/**
 * A log line made of a hidden label and a value. No decoder is present, so the hidden label stays
 * hidden: only the value goes into the builder.
 */
object MessageBuilder {
    @JvmStatic
    fun build(encoded: String, key: String, builder: StringBuilder, value: String, tag: String): String =
        builder.append(value).toString()
}
