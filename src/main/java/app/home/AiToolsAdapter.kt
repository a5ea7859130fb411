package app.home

/** The home page's tools row adapter; only its update hook is used in the tree. */
class AiToolsAdapter {

    /** Re-applies the measured tool-name text size (TextFitUtil.fittedTextSize) to the tools row. */
    interface ItemUpdateTask {
        fun updateItems()
    }
}
