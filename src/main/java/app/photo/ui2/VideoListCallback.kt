/*
 * Declares list-screen callbacks for data refresh, launch origin and a shared view pool.
 */
package app.photo.ui2

import androidx.recyclerview.widget.RecyclerView

interface VideoListCallback {
    fun onDataRefresh()

    fun launchFrom(integer: Int?)

    fun setRecycledViewPool(stencilPool: RecyclerView.RecycledViewPool)
}
