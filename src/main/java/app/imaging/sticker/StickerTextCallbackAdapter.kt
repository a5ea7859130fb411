/*
 * Relays each EditCallback event from the sticker canvas to the owner's stickerTextCallBack. It
 * reads that callback afresh on every call, so a null or later-replaced callback takes effect
 * without re-registering. Most methods are plain safe-call forwards; onSelect reuses bind, and
 * onTextEdit forwards nothing. onChange first counts the canvas children that are sticker views
 * and adjusts the lone sticker's controls before passing the change on.
 */
package app.imaging.sticker

import android.view.View
import androidx.core.view.children
import app.sticker.TransformableSticker
import app.sticker2.BaseStickerView
import app.sticker2.EditorCanvas
import app.sticker2.StickerView
import editor.EditCallback
import me.selnotec.imaging.core.IMGText

internal class StickerTextCallbackAdapter(
    private val owner: CutoutStickerView,
    private val layout: EditorCanvas) :
    EditCallback<StickerView> {
    override fun onInit() : Unit {
        if (owner.stickerTextCallBack != null) {
            val it = owner.stickerTextCallBack
            it?.onInit()
        }
    }

    override fun bind(imgStickerTextView: StickerView?) : Unit {
        if (owner.stickerTextCallBack != null) {
            val it = owner.stickerTextCallBack
            it?.bind(imgStickerTextView)
        }
    }

    override fun onShow() : Unit {
        val it = owner.stickerTextCallBack
        it?.onShow()
    }

    override fun onHide() : Unit {
        val it = owner.stickerTextCallBack
        it?.onHide()
    }

    override fun onPause() : Unit {
        val it = owner.stickerTextCallBack
        it?.onPause()
    }

    override fun onResume() : Unit {
        val it = owner.stickerTextCallBack
        it?.onResume()
    }

    override fun onSelect(iMGStickerImageView: Any) : Unit {
        // Selection is reported as a bind call; an argument that is not a StickerView throws
        // ClassCastException.
        bind(iMGStickerImageView as StickerView)
    }

    override fun onProgress(l: Long, newView: TransformableSticker) : Unit {
        val it = owner.stickerTextCallBack
        it?.onProgress(l, newView)
    }

    override fun onFinish() : Unit {
        val it = owner.stickerTextCallBack
        it?.onFinish()
    }

    /**
     * Text edits are not forwarded to the owner's callback.
     */
    override fun onTextEdit(text: IMGText, sticker: BaseStickerView) : Unit {
    }

    override fun onDelete(iMGStickerImageView: Any) : Unit {
        if (owner.stickerTextCallBack != null) {
            val it = owner.stickerTextCallBack
            it?.onDelete(iMGStickerImageView)
        }
    }

    override fun onRelease() : Unit {
        val it = owner.stickerTextCallBack
        it?.onRelease()
    }

    override fun onChange(newView: TransformableSticker) : Unit {
        val list = layout.children
        val list2 = list.filter(StickerFrameMapper(0) as (View) -> Boolean)
        // toList materializes the lazy filtered sequence so that its size can be counted.
        val list4 = list2.toList()
        // With a single sticker left, hide its top-left control.
        if (list4.size == 1) {
            // Nothing here makes the control visible again when more stickers exist.
            val imageView = list4[0]
            (imageView as StickerView).leftTopView.setVisibility(View.GONE)
        }
        if (owner.stickerTextCallBack != null) {
            val it = owner.stickerTextCallBack
            it?.onChange(newView)
        }
        Unit
    }
}
