/*
 * Holds one avatar generation process with its results grouped by key, and can report whether any
 * result in any group is marked selected.
 */
package app.model2

import app.avatar.style.StyleImageItem as AutoBeautifyState

data class AvatarStyleListResultModel(
    val processId: Long,
    val isProcessing: Boolean,
    val avatarResultMap: Map<String, List<AutoBeautifyState>>,
    val gender: Int,
    val styleCoverPath: String?,
    val createTime: Long,
) {
    val processing: Boolean get() = isProcessing

    // 是否有任一结果被选中
    fun hasSelectedStyle(): Boolean {
        if (avatarResultMap.isEmpty()) {
            return false
        }
        // Returns on the first selected item; empty groups are skipped, so all-empty input yields
        // false.
        for ((_, autoBeautifyStates) in avatarResultMap) {
            for (autoBeautifyState in autoBeautifyStates) {
                if (autoBeautifyState.selected) {
                    return true
                }
            }
        }
        return false
    }

}
