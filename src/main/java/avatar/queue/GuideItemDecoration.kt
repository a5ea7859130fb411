/*
 * Places a floating guide view over the text of the first visible row whose view type is 2, each
 * time the list draws. Until the fragment reports ready, it reposts a DecorationRunnable and
 * stops. Once ready, it finds the text's offset inside the RecyclerView and moves the guide
 * through its margins only when the row's left/top differs from fragment.lastPosition. It posts a
 * ViewTask once, as guarded by fragment.guidePosted, and removes itself when the row's item is
 * hidden.
 */
package avatar.queue

import ai.photo.enhancer.photoclear.R

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tasks3.ViewTask

class GuideItemDecoration(
    val fragment: AiAvatarQueueFragment,
    val layoutManager: LinearLayoutManager,
    val recyclerView: RecyclerView
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDrawOver(c, parent, state)
        // Without a guide view there is nothing to place, so only the base drawing runs.
        val guideView = fragment.guideView ?: return
        val isReady = AiAvatarQueueFragment.isReady()
        if (!isReady) {
            parent.post(DecorationRunnable(0, recyclerView, this@GuideItemDecoration))
            return
        }
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // A first position of -1 means no row is visible, for example when the list is empty.
        if (first == -1 || first > last) return

        for (i in first..last) {
            val view = layoutManager.findViewByPosition(i)
            if (view != null) {
                val vh = parent.getChildViewHolder(view)
                if (vh != null && vh.itemViewType == 2) {
                    val adapter = fragment.listAdapter ?: return
                    // The adapter position indexes currentList, and a missing adapter or item ends
                    // this pass without placing the guide.
                    val item = adapter.currentList.getOrNull(i) ?: return
                    if (item.hidden) {
                        // Posting the removal makes it run after this draw pass instead of during
                        // it.
                        parent.post { recyclerView.removeItemDecoration(this@GuideItemDecoration) }
                        return
                    }
                    val target = vh.itemView.findViewById<View?>(R.id.text) ?: return

                    // Check position changed
                    val targetItemView = vh.itemView
                    // Comparing the row's left/top with the saved pair skips the layout-params
                    // update while the row has not moved.
                    if (fragment.lastPosition == null ||
                        fragment.lastPosition!![0] != targetItemView.left ||
                        fragment.lastPosition!![1] != targetItemView.top) {

                        val location = if (target.parent == parent) {
                            intArrayOf(target.left, target.top)
                        } else {
                            var p: View? = target.parent as? View
                            var r = intArrayOf(target.left, target.top)
                            // Adds each ancestor's left/top up to the RecyclerView, so text at
                            // (10,4) in a container at (20,100) gives (30,104).
                            while (p != parent) {
                                if (p != null) {
                                    r[0] += p.left
                                    r[1] += p.top
                                }
                                p = p?.parent as? View
                            }
                            r
                        }
                        // Text at (30,104) sized 100×40 with a 200-wide guide gives (30+50-80,
                        // 104+20) = (0,124).
                        val lottieLoc = intArrayOf(
                            location[0] + target.width / 2 - (guideView.width * 0.4).toInt(),
                            location[1] + target.height / 2
                        )
                        val layoutParams = guideView.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.topMargin = lottieLoc[1]
                        layoutParams.leftMargin = lottieLoc[0]
                        guideView.layoutParams = layoutParams
                        // This saves the row's position rather than the text's, because the check
                        // above compares the row's position.
                        fragment.lastPosition = intArrayOf(targetItemView.left, targetItemView.top)
                    }

                    // guidePosted stops later draws from posting the ViewTask again.
                    if (AiAvatarQueueFragment.isReady() && guideView.visibility != View.VISIBLE && !fragment.guidePosted) {
                        fragment.guidePosted = true
                        guideView.post(ViewTask(guideView, 1))
                    }
                    break
                }
            }
        }
    }
}
