package app.result.ui

/** A result panel whose clicks go to its presenter; expanded tells which of the two toggle clicks applies. */
interface ActionPanel {
    val presenter: Presenter
    val expanded: Boolean

    interface Presenter {
        fun onFaceClick()
        fun onActionClick()
        fun onExpandedClick()
        fun onCollapsedClick()
    }
}
