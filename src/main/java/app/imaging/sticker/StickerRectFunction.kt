package app.imaging.sticker

import android.graphics.RectF
import app.avatar.repo.WaitSaveRepo

// kind 0 maps the current rect onto the original one for the sticker layer; any other kind collects save models.
internal class StickerRectFunction(private val target: Any, private val kind: Int) :
    Function2<Any, Any, Any> {
    /**
     * Kind 0 ignores the return value; the other kind returns the Boolean from ArrayList.add.
     */
    override fun invoke(p1: Any, p2: Any) : Any {
        when (kind) {
            0 -> {
                val rect1 = p1 as RectF
                val rect = p2 as RectF
                val canvas = (target as CutoutStickerView).stickImageView
                // Scale is current over original size, e.g. a 200-wide rect against a 100-wide one
                // gives scaleX 2; a zero-width original rect yields Infinity or NaN.
                canvas.setScaleX(rect1.width() / rect.width())
                canvas.setScaleY(rect1.height() / rect.height())
                // Translation aligns centers, e.g. centers at 150 and 100 shift the layer by 50.
                canvas.setTranslationX(rect1.centerX() - rect.centerX())
                canvas.setTranslationY(rect1.centerY() - rect.centerY())
                return Unit
            }
            else ->
                return (target as ArrayList<Any?>).add(WaitSaveRepo.WaitSaveModel(p1 as String, p2 as RectF))
        }
    }
}
