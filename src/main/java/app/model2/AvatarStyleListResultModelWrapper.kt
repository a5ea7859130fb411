package app.model2

// 选中的列表，model对象，是否可以展示new
data class AvatarStyleListResultModelWrapper(
    val selectStyleList: List<AvatarStyleModel>,
    val model: AvatarStyleListResultModel,
    val canShowNew: Boolean,
)
