/*
 * Holds the edit history, editor view and bitmap cache that applyEdit uses, plus the crop filter
 * it writes back.
 */
package app.crop

import cache.BitmapCacheManager
import app.photoeditor.view.EditorBaseView
import app.crop.gesture.CropData
import editor.step.EditHistory

/**
 * Perspective edit context
 */
class PerspectiveEditContext(
    val editStepManager: EditHistory,
    val photoEditorView: EditorBaseView,
    val bitmapCacheManager: BitmapCacheManager,
) {
    var cropFilter: CropData? = null
}
