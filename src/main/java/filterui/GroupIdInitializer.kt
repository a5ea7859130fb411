package filterui

import androidx.fragment.app.Fragment

/**
 * Reads the group's begin timestamp ("bdkl_mt", set by FilterPagerAdapter) from the fragment's
 * arguments; 0 when the fragment has no arguments.
 */
internal class GroupIdInitializer(private val fragment: Fragment) : () -> Long {
    override fun invoke(): Long = fragment.arguments?.getLong("bdkl_mt", 0L) ?: 0L
}
