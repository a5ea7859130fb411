/*
 * One invocation is routed by kind. Kind 0 hands the captured Hf_2 and the gi argument to xa_2.a.
 * Every other kind handles a view click: it clears the photo item's image URL, then runs the
 * optional callback.
 */
package app.callbacks5

import android.view.View
import app.animation2.PhotoCutItemView
import com.inmobi.media.Hf_2
import com.inmobi.media.gi
import com.inmobi.media.xa_2

internal class ClickHandler(
    private val kind: Int,
    private val target: Any?,
    private val callback: Any?,
) : Function1<
    Any?,
    Any?,
> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val captured = callback as Hf_2
                val it = p1 as gi
                xa_2.a(target as xa_2, captured, it)
            }
            else -> {
                val view = p1 as View
                PhotoCutItemView.defaultStyle
                val photoCutItemView = target as PhotoCutItemView?
                photoCutItemView!!.setImageUrl(null as String?)
                val function = callback as Function0<*>?
                function?.invoke()
                Unit
            }
        }
    }
}
