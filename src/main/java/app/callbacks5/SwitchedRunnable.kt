/*
 * Applies a loaded album result to a screen according to mode. Mode 0 passes its target and
 * argument on. Mode 1 updates the album list activity and resets its paging. Any other mode
 * toggles the video picker's list and empty view.
 */
package app.callbacks5

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity

import android.view.View

import app.adapter.VideoSelectFragment

import com.inmobi.media.l1_2
import com.inmobi.media.lk

class SwitchedRunnable(val mode: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run(): Unit {
        when (mode) {
            0 -> l1_2.a(target as l1_2, arg as lk)
            1 -> {
                val self = target as AlbumListActivity
                val showingAlbums: Boolean = arg as Boolean
                self.emptyView?.setVisibility(if (showingAlbums) View.GONE else View.VISIBLE)
                // Loading ends and the page resets to 0, so the next load starts from the first
                // page.
                self.pageLoadState.loading = false
                val loadState = self.pageLoadState
                loadState.page = 0
                // Whatever the branch, albumsVisible ends equal to arg.
                if (!showingAlbums) {
                    self.albumsVisible = false
                } else {
                    self.albumsVisible = true
                }
            }
            else -> {
                val self = target as VideoSelectFragment
                val showingAlbums = arg as Boolean
                // With no albums, the list becomes INVISIBLE and keeps its layout space, while the
                // empty view uses GONE when albums are shown.
                self.albumRecyclerView?.setVisibility(if (showingAlbums) View.VISIBLE else View.INVISIBLE)
                self.emptyView?.setVisibility(if (showingAlbums) View.GONE else View.VISIBLE)
            }
        }
    }
}
