package app.subscribe

import android.view.View

/** An option of the plan picker: picks [period] in [group]'s tab and refreshes the options and the button. */
internal class PlanOptionClickListener(
    private val owner: PlanPickerDialog,
    private val group: PlanType,
    private val period: DatePeriod
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (group == PlanType.Basic) {
            owner.primaryChoice = period
            owner.updatePrimaryOptions()
        } else {
            owner.altChoice = period
            owner.updateAltOptions()
        }
        // The button follows the new choice, as the other option listeners do.
        owner.updateActionButton()
    }
}
