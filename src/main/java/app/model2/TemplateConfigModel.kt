/*
 * Describes one template by id, name key, pro type and resource type, along with its language
 * deserializer.
 */
package app.model2

import app.config2.SimpleLanguageDeserializer as LanguageDeserializer

data class TemplateConfigModel(
    val id: String,
    val nameKey: String,
    val proType: Int,
    val resourceType: Int,
    val languageDeserializer: LanguageDeserializer
)
