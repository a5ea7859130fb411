/*
 * Contract for an editor panel: lifecycle hooks from onInit to onRelease, sticker events for
 * select, progress, text edit, delete and change, and bind for nullable data of type T.
 */
package editor

import app.sticker.TransformableSticker
import app.sticker2.BaseStickerView
import me.selnotec.imaging.core.IMGText

interface EditCallback<T : Any?> {
    fun onInit()
    fun bind(data: T?)
    fun onShow()
    fun onHide()
    fun onPause()
    fun onResume()

    fun onSelect(sticker: Any)
    fun onProgress(progress: Long, sticker: TransformableSticker)
    fun onFinish()
    fun onTextEdit(text: IMGText, sticker: BaseStickerView)
    fun onDelete(sticker: Any)
    fun onRelease()
    fun onChange(sticker: TransformableSticker)
}
