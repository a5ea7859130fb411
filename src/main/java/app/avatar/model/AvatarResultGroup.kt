/*
 * Pairs an AvatarResultModel with an index and a flag for showing it as expired.
 */
package app.avatar.model

data class AvatarResultGroup(
    val index: Int,
    val isShowExpired: Boolean,
    val model: AvatarResultModel
) {
    override fun toString(): String {
        return "AvatarStyleResultModel(index=$index, isShowExpired=$isShowExpired, model=$model)"
    }
}
