package app.config3

/** One translation of a config text: the language code and the text in that language. */
data class LocalizedText(
    val language: String,
    val text: String,
)
package app.config3

}
