/*
 * Supplies the three welcome pages in order: WelcomeAdFragment, WelcomeNativeFragment and
 * WelcomeNativeFragment2. Any position outside 0 to 2 also yields WelcomeNativeFragment2.
 */
package app.tasks3

import androidx.fragment.app.FragmentActivity
import pager.BaseFragmentAdapter

class WelcomePagerAdapter(activity: FragmentActivity) : BaseFragmentAdapter(activity) {

    override fun getItemCount() = 3

    override fun createFragment(position: Int) = when (position) {
        0 -> WelcomeAdFragment()
        1 -> WelcomeNativeFragment()
        2 -> WelcomeNativeFragment2()
        else -> WelcomeNativeFragment2()
    }
}
