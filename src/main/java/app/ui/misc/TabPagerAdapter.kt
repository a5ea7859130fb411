/*
 * Pager adapter with three fixed pages: position 0 shows the gender fragment, 1 the result
 * fragment and 2 the sample fragment, each created new when the pager asks for it.
 */
package app.ui.misc

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.avatar.AvatarGenderFragment
import app.avatar.AvatarSampleFragment
import app.avatar.ResultFragment

class TabPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> AvatarGenderFragment()
            1 -> ResultFragment()
            2 -> AvatarSampleFragment()
            else -> AvatarGenderFragment()
        }
    }
}
