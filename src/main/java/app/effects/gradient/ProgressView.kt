/*
 * Contract for views showing a float progress and toggling visibility.
 */
package app.effects.gradient

interface ProgressView {
    /**
     * 更新进度
     */
    fun setProgress(checkedProgress: Float)

    fun setVisibility(visibility: Int)
}
