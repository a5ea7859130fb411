package app.config3

import app.model2.MaterialImage

/** One built-in AI editor template; only type 0 uses defModel, materialImages and groupId. */
data class EditorTemplate(
    val id: Int,
    val name: List<JsonPair>,
    val prompt: List<JsonPair>,
    val type: Int,
    val defModel: Int = 0,
    val materialImages: List<MaterialImage> = emptyList(),
    val groupId: Int = 0
)
