package app.upload

/** Keys made of a prefix and a name, e.g. "savepop_" + "enhance". */
object PopupKeyFactory {
    @JvmStatic fun concat(prefix: String, value: Any?): String = prefix + value
    @JvmStatic fun create(prefix: String, value: Any?): String = concat(prefix, value)
    @JvmStatic fun createKey(prefix: String, value: Any?): String = concat(prefix, value)
    /** The value after the separator, e.g. " " + title. */
    @JvmStatic fun join(separator: String, value: Any?): String = concat(separator, value)
}
