/*
 * Keeps a list of FilterSettings seeded with one default entry when built and on each refresh, and
 * publishes an UndoRedoState through a StateFlow. refresh clears the list and reseeds it through
 * the companion init, then walks indices and recomputes the state. Any exception in either phase
 * is swallowed, and the state is left as it was.
 */
package app.filter2

import app.adjust.AdjustFilterState
import editor.step.UndoRedoState
import kotlinx.coroutines.flow.MutableStateFlow

class FilterList() : Source<FilterSettings>{
    val options = ArrayList<FilterSettings>()
    val state: MutableStateFlow<UndoRedoState> =
        MutableStateFlow(UndoRedoState(canReset = false, canRedo = false))
    val indices = ArrayList<Int>()

    companion object{
        fun init(list: FilterList) {
            val option = FilterSettings()
            val optionType = AdjustType.NONE
            val filterProperty = AdjustFilterState()
            list.options.add(option)
        }
    }

    @Override
    override fun getItems(): MutableList<FilterSettings> {
        throw NullPointerException()
    }
    fun refresh() {
        try {
            options.clear()
            init(this)
        } catch (e: Exception) {
            return
        }
        try {
            // getItems throws on each call, so a non-empty indices list ends this block in the
            // catch before state is written.
            for (index in indices) {
                getItems()[index]
            }
            if (indices.isNotEmpty()) {
                val first: Int = indices[0]
            }
            // With only the seeded entry, lastIndex is 0, so canRedo is false.
            val undoRedoState = UndoRedoState(
                canReset = false,
                canRedo = options.lastIndex > 0
            )
            state.value = undoRedoState
        } catch (e: Exception) {
        }
    }

    init {
        init(this)
    }
}
