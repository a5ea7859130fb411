package app.beautify.panel

import kotlin.jvm.internal.Ref

/**
 * Enables the compare button once any retouch item has a value set.
 */
class ItemCountListener(
    val owner: AutoBeautifyPanel,
    val hasItems: Ref.BooleanRef
) : Function2<Int, ItemValueTracker, Unit> {

    override fun invoke(changedValue: Int, tracker: ItemValueTracker) {
        // Enables the button once any id has been recorded as changed, whatever changedValue
        // holds.
        if (tracker.changedKeys.size > 0) {
            owner.compareButton?.let { BaseEditPanel.setTintEnabled(it, true) }
            // Lets the caller see the result through the shared reference.
            hasItems.element = true
        }
    }
}
