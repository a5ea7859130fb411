package app.imaging.sticker

import attribution.ReferrerParams
import app.sticker2.StickerView

// kind 0 tests for a sticker view; any other kind stores the given id as "instance_id".
class StickerViewPredicate(private val kind: Int) :
    Function1<Any, Any> {
    /**
     * Returns a Boolean for kind 0 and Unit otherwise; the else branch throws ClassCastException
     * unless p1 is a String.
     */
    override fun invoke(p1: Any) : Any {
        when (kind) {
            0 -> return p1 is StickerView
            else ->
                {
                    ReferrerParams.params["instance_id"] = p1 as String
                    return Unit
                }
        }
    }
}
