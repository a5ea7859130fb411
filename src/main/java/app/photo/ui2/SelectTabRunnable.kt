package app.photo.ui2

import com.google.android.material.tabs.TabLayout

/**
 * Selects the tab at [position] once the strip is laid out. The tab's tag carries [userInputFlag]:
 * TabSelectionListener scrolls the list and logs only when it is not false, then clears it.
 */
class SelectTabRunnable(
    private val layout: TabLayout,
    private val position: Int,
    private val userInputFlag: Boolean,
) : Runnable {
    override fun run() {
        val tab = layout.getTabAt(position) ?: return
        tab.tag = userInputFlag
        tab.select()
    }
}
