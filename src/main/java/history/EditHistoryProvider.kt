package history

import editor.step.EditHistory

/**
 * Keeps one [EditHistory] per image path, so a screen reopened on the same picture finds the steps
 * made earlier, and remembers the path that is being edited now.
 */
class EditHistoryProvider private constructor() {

    private val histories = HashMap<String, EditHistory>()

    /** The path of the image being edited now, or null before any screen set one. */
    var currentPath: String? = null
        private set

    /** The history of [path], made empty on first use. */
    @Synchronized
    fun getEditStep(path: String): EditHistory = histories.getOrPut(path) { EditHistory() }

    @Synchronized
    fun setCurrentPath(path: String) {
        currentPath = path
    }

    /** The history of the current path, or null when none was set. */
    @Synchronized
    fun currentEditStep(): EditHistory? = currentPath?.let { getEditStep(it) }

    /** Forgets the steps of [path], e.g. once its edits were saved or dropped. */
    @Synchronized
    fun remove(path: String) {
        histories.remove(path)
        if (currentPath == path) currentPath = null
    }

    companion object {
        @JvmStatic
        val instance: EditHistoryProvider by lazy { EditHistoryProvider() }
    }
}
