package editcore

/** What the editor's filter panel shows. */
sealed class StoreState {
    /** Nothing loaded yet. */
    data object Idle : StoreState()

    /**
     * The panel is ready: the selected filter (-1: Original) and its name, whether the user may
     * use locked filters, the filter intensity in percent (-1: the filter's default) and the
     * names of the filters that are locked.
     */
    data class Ready(
        val selectedIndex: Int,
        val filterName: String,
        val unlocked: Boolean,
        val intensity: Int,
        val lockedFilters: List<String>,
    ) : StoreState()
}
