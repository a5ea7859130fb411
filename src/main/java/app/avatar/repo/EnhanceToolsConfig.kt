/*
 * Pairs one tool type with the icon type used for it, as read by ToolsConfigLoader.
 */
package app.avatar.repo

data class EnhanceToolsConfig(
    val toolsType: Int,
    val iconType: Int,
)
