package app.editor2

import app.editor.model.EditorPhotoItem

/**
 * Holds one editor snapshot; PageHistory keeps a list of these.
 */
class EditorState {
    var items = arrayListOf<EditorPhotoItem>()
    var map = linkedMapOf<String, Float>()
    var history = ArrayList<EffectHistoryItem>()

    /**
     * A copy whose lists and map are new, so editing the copy leaves this state as it is.
     */
    fun deepClone(): EditorState {
        val copy = EditorState()
        copy.items = ArrayList(items)
        copy.map = LinkedHashMap(map)
        copy.history = ArrayList(history)
        return copy
    }
}
