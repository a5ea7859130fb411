package app.crop

import cache.BitmapCacheManager
import app.photoeditor.view.EditorBaseView
import app.crop.gesture.CropData
import editor.step.EditHistory

/**
 * Context cung cấp các tham chiếu cần thiết cho applyEdit
 * @param editStepManager Quản lý bước chỉnh sửa
 * @param photoEditorView View hiển thị bitmap
 * @param bitmapCacheManager Quản lý cache bitmap
 */
class RotateEditContext(
    val editStepManager: EditHistory,
    val photoEditorView: EditorBaseView,
    val bitmapCacheManager: BitmapCacheManager,
) {
    /**
     * Holds the last saved CropData. It stays null until applyEdit finds a border result.
     */
    var cropFilter: CropData? = null

}
