/*
 * On click, switches the plan picker to the Basic group and refreshes its tabs and action button,
 * but only when the selection actually changes.
 */
package app.subscribe

import android.view.View

internal class BasicPlanClickListener(
    private val owner: PlanPickerDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (owner.selectedGroup != PlanType.Basic) {
            owner.selectedGroup = PlanType.Basic
            owner.updateTabs()
            owner.updateActionButton()
        }
    }
}
