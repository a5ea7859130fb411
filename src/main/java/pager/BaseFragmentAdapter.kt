package pager

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Base of the pager adapters whose pages are fragments of one activity. */
abstract class BaseFragmentAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity)
