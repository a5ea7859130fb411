/*
 * Feeds a ViewPager2 one list fragment per credits filter, in the filters' declaration order. Each
 * fragment receives its filter only through its arguments bundle.
 */
package app.editor.model

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToListActivity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.credits.work.MiroToListViewModel
import miroto.MiroToListFragment

class CreditsPagerAdapter(
    activity: MiroToListActivity
) : FragmentStateAdapter(activity) {
    private val filters = MiroToListViewModel.CreditsFilter.entries.toList()

    override fun getItemCount(): Int = filters.size

    override fun createFragment(position: Int): Fragment {
        val filter = filters[position]
        return MiroToListFragment().apply {
            arguments = Bundle().apply {
                // Stores the enum's name rather than the value, so the fragment must read it under
                // this same key and resolve it by name.
                putString("key_filter", filter.name)
            }
        }
    }
}
