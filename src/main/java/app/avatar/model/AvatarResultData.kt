package app.avatar.model

data class AvatarResultData(val isSelected: Boolean, val model: AvatarResultGroup) {
    /**
     * Null when the wrapped model has no mapId, otherwise its decimal text.
     */
    val mapId: String?
        get() = model.model.mapId?.toString()
    val tagId: String
        get() = model.model.tagId

    override fun toString(): String {
        return "AvatarResultSelectModel(isSelected=$isSelected, model=$model)"
    }
}
