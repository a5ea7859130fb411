/*
 * Turns a view click into one of three actions by kind: an ActionPanel click routed by its
 * expanded flag, the HD filter dialog listener's second option, or GradientClickListener.onClick
 * forwarded with the same view.
 */
package app.result.ui

import android.view.View
import app.effects.gradient.GradientClickListener
import app.ui2.HdFilterDialog
import kotlin.Function1

class ViewClickAdapter(val target: Any, val kind: Int) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        when (kind) {
            0 -> {
                val panel = target as ActionPanel
                // The expanded flag is read at click time, so one adapter sends taps to
                // onExpandedClick or onCollapsedClick depending on the panel's current state.
                if (panel.expanded) {
                    panel.presenter.onExpandedClick()
                } else {
                    panel.presenter.onCollapsedClick()
                }
                return
            }
            1 -> {
                val dialog = target as HdFilterDialog
                dialog.listener.onSecond()
                return
            }
            else -> {
                (target as GradientClickListener).onClick(p1)
                return
            }
        }
    }
}
