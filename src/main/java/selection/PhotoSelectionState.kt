package selection

/** A built photo picker list (page, diff flag, items), as the selection callbacks receive it. */
typealias PhotoSelectionState = app.album.ui.ListViewState.Content
