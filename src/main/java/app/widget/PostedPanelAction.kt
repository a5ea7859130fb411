package app.widget

import app.beautify.panel.AutoBeautifyPanel

/**
 * Runnable posted by the auto beautify panel; kind 1 brings the tool name and the seek bar in
 * step with a tool that was selected in code (the fallback to tool 3).
 */
class PostedPanelAction(
    private val panel: AutoBeautifyPanel,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> panel.updateSelectedTool()
        }
    }
}
