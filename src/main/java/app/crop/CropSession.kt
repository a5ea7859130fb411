package app.crop

import app.photoeditor.view.EditorBaseView
import cache.BitmapCacheManager
import app.crop.gesture.CropData
import editor.step.EditHistory

internal class CropSession(
    val editStepManager: EditHistory,
    val photoEditorView: EditorBaseView,
    val bitmapCacheManager: BitmapCacheManager,
) {
    var cropFilter: CropData? = null
}
