/*
 * Turns a view click into one of three calls chosen by kind: the panel presenter's action click,
 * the HD filter dialog listener's first option, or PhotoClickListener.onClick forwarded with the
 * same view, which is the only branch that uses the view.
 */
package app.result.ui

import android.view.View
import app.photo.ui2.PhotoClickListener
import app.ui2.HdFilterDialog
import kotlin.Function1

class ClickActionAdapter(val target: Any, val kind: Int) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        when (kind) {
            0 -> {
                (target as ActionPanel).presenter.onActionClick()
                return
            }
            1 -> {
                val dialog = target as HdFilterDialog
                dialog.listener.onFirst()
                return
            }
            else -> {
                (target as PhotoClickListener).onClick(p1)
                return
            }
        }
    }
}
