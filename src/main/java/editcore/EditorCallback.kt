package editcore

/** What the photo editor reports to its screen. */
interface EditorCallback {
    fun onEditorReady()
    fun onInfoMessage(msg: String)
    fun onWarningMessage(msg: String)
    fun showTopPanel()
    fun hideTopPanel()
    fun hideTip()
    fun openIapForTool(toolsIdPair: Pair<Int, Int>, variant: Boolean, free: Boolean)
    fun onEditProgressStart(type: Int, progress: Int)
    fun onProgressCommitted(progress: Int)
}
