package app.config3

/** One language's text in a built-in config: the language code and the text in that language. */
data class LocalizedText(val languageCode: String, val text: String) {
    val language: String get() = languageCode
}
