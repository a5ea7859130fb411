/*
 * On click, switches the plan picker to the Ultra group and refreshes its tabs and action button,
 * but only when the selection actually changes.
 */
package app.subscribe

import android.view.View

internal class UltraPlanClickListener(
    private val owner: PlanPickerDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (owner.selectedGroup != PlanType.Ultra) {
            owner.selectedGroup = PlanType.Ultra
            owner.updateTabs()
            owner.updateActionButton()
        }
    }
}
