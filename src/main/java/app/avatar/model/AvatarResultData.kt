package app.avatar.model

data class AvatarResultData(val isSelected: Boolean, val model: AvatarResultGroup) {
    /**
     * Null when the wrapped model has no mapId, otherwise its decimal text.
     */
    val mapId: String?
        get() = model.model.mapId?.toString()
    val tagId: String
        get() = model.model.tagId
    // Names the result screen's item click reads: the image, its style and the style's group.
    val photoId: Long?
        get() = model.model.mapId
    val groupId: String
        get() = tagId
    val group: AvatarResultGroup
        get() = model

    /** The key of the result's style, as the result screen's tabs are matched by. */
    fun getKey(): String = tagId

    override fun toString(): String {
        return "AvatarResultSelectModel(isSelected=$isSelected, model=$model)"
    }
}
