/*
 * Describes a slot by id, name key and template ids; its resource-type and behavior lists may be
 * null.
 */
package app.model2

import app.config2.SimpleLanguageDeserializer as LanguageDeserializer

data class SlotConfigModel(
    val id: String,
    val nameKey: String,
    val resourceTypeList: List<Int>?,
    val templateIdList: List<String>,
    val behaviorList: List<Int>?,
    val languageDeserializer: LanguageDeserializer
)
