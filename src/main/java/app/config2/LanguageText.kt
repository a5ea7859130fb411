package app.config2

/** The language texts of the remote configs (same class under the name the decoders use). */
typealias LanguageText = SimpleLanguageDeserializer
