package provider

/** Page names the native screens report to the Flutter channel. */
object ProviderKeys {
    /** The language selection page. */
    const val languagePage = "LanguagePage"
}
