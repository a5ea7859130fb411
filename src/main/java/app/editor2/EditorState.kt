package app.editor2

/**
 * Holds one editor snapshot; PageHistory keeps a list of these.
 */
class EditorState {
    var items = arrayListOf<EditorPhotoItem>()
    var map = linkedMapOf<String, Float>()
    var history = ArrayList<EffectHistoryItem>()
}
