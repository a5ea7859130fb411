package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.avatar.AvatarGenderFragment
import app.avatar.AvatarSampleFragment
import app.avatar.ResultFragment

/**
 * The three pages of the avatar select screen: 0 the gender choice, 1 the style list, 2 the photo
 * samples. The pages share the activity's AvatarSelectViewModel.
 */
class SelectPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> AvatarGenderFragment()
        1 -> ResultFragment()
        else -> AvatarSampleFragment()
    }
}
