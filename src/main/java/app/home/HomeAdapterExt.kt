package app.home

import androidx.recyclerview.widget.ListAdapter

/** Hands the adapter a copy of [items], so later changes to the list are diffed against it. */
fun ListAdapter<Any, *>.notifyChanged(items: List<Any>) = submitList(ArrayList(items))
