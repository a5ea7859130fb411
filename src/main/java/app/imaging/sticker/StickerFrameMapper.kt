/*
 * Kind 0 returns whether the value is a StickerView; any other kind returns what an imported
 * helper gives for it.
 */
package app.imaging.sticker

import app.sticker2.StickerView
import com.inmobi.media.gi
import com.inmobi.media.t7_2

internal class StickerFrameMapper(private val kind: Int) :
    Function1<Any, Any> {
    override fun invoke(p1: Any) : Any {
        when (kind) {
            0 -> return p1 is StickerView
            else -> return t7_2.a(p1 as gi)
        }
    }
}
