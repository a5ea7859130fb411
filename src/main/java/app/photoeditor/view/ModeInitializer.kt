package app.photoeditor.view

import androidx.fragment.app.Fragment

/**
 * Reads the page mode ("bdkl_i", set by FilterPagerAdapter) from the fragment's arguments, with
 * defaultMode when the fragment has no arguments or no such entry.
 */
class ModeInitializer(private val fragment: Fragment, private val defaultMode: Int) : () -> Int {
    override fun invoke(): Int = fragment.arguments?.getInt("bdkl_i", defaultMode) ?: defaultMode
}
