/*
 * Drives a one-time scroll guide on the home list. While the list is not returning, it sums the
 * net vertical scroll, and once the last fully visible item reaches maxScrollPos after at least
 * minDownDy pixels in a first session, it sets isGoingTop and posts a task built from the list,
 * cancel flag, smoothScroller and layout manager. When the first item is fully visible again and
 * the guide was not cancelled, guideLiveData becomes 3 and another task is posted on the view's
 * handler. Any user drag sets guideLiveData to 4, marks isCanceled and removes this listener. The
 * Ref holders are shared with the code that built the listener, so flag changes are seen on both
 * sides.
 */
package app.home

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.impl.G1_2
import com.applovin.impl.H1_2
import log.LogLevelPrinter as HomeShowDialogHelper
import kotlin.jvm.internal.Ref

class HomeDialogScrollListener : RecyclerView.OnScrollListener {
    val fragment: HomeFragment
    /**
     * Set once the user drags; it blocks the final report of state 3.
     */
    val isCanceled: Ref.BooleanRef
    val targetView: RecyclerView
    /**
     * Once true, dy stops accumulating and the trigger check cannot fire again.
     */
    val isGoingTop: Ref.BooleanRef
    /**
     * Net distance, not just downward movement: +300 followed by -120 leaves 180.
     */
    val totalDownDy: Ref.IntRef
    val layoutManager: LinearLayoutManager
    val maxScrollPos: Int
    val minDownDy: Int
    val smoothScroller: TopSmoothScroller

    constructor(
        fragment: HomeFragment,
        isCanceled: Ref.BooleanRef,
        targetView: RecyclerView,
        isGoingTop: Ref.BooleanRef,
        totalDownDy: Ref.IntRef,
        layoutManager: LinearLayoutManager,
        maxScrollPos: Int,
        minDownDy: Int,
        smoothScroller: TopSmoothScroller,
    ) : super() {
        this.fragment = fragment
        this.isCanceled = isCanceled
        this.targetView = targetView
        this.isGoingTop = isGoingTop
        this.totalDownDy = totalDownDy
        this.layoutManager = layoutManager
        this.maxScrollPos = maxScrollPos
        this.minDownDy = minDownDy
        this.smoothScroller = smoothScroller
    }

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        super.onScrolled(recyclerView, dx, dy)
        if (!isGoingTop.element) {
            totalDownDy.element += dy
        }
        val lm = this.layoutManager
        val lastPos = lm.findLastCompletelyVisibleItemPosition()
        if (HomeShowDialogHelper.enabled) {
            HomeShowDialogHelper.printChunked(
                Log.ERROR,
                "HomeShowDialogHelper",
                buildString {
                    append("lastPos: ")
                    append(lastPos)
                    append(", maxScrollPos:")
                    append(maxScrollPos)
                    append(", totalDownDy:")
                    append(totalDownDy.element)
                    append(", isGoingTop: ")
                    append(isGoingTop.element)
                },
            )
        }
        // All four conditions must hold. For example, with maxScrollPos 5 and minDownDy 400,
        // reaching item 5 after 350 px does nothing until another 50 px arrive.
        if (lastPos >= maxScrollPos && totalDownDy.element >= minDownDy && !isGoingTop.element && fragment.isFirstSession) {
            // Set before posting so that later onScrolled calls in the same fling skip this
            // branch.
            isGoingTop.element = true
            recyclerView.post(G1_2(1, recyclerView, isCanceled, smoothScroller, lm))
        }
        if (isGoingTop.element) {
            val firstPos = lm.findFirstCompletelyVisibleItemPosition()
            if (HomeShowDialogHelper.enabled) {
                HomeShowDialogHelper.printChunked(
                    Log.ERROR,
                    "HomeShowDialogHelper",
                    "firstPos: " + firstPos + ", isCanceled:" + isCanceled.element,
                )
            }
            // After a drag has set isCanceled, reaching the top by hand does not report state 3.
            if (firstPos == 0 && !isCanceled.element) {
                fragment.guideLiveData.value = 3
                val view = targetView
                view.handler.post(H1_2(1, view, this))
            }
        }
    }

        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int,
        ) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // Dragging ends the guide with state 4. Removing the listener is posted, so it
                    // happens after this dispatch rather than inside the callback.
                    fragment.guideLiveData.value = 4
                    isCanceled.element = true
                    val view = targetView
                    view.handler.post {
                        view.removeOnScrollListener(this)
                    }
                }
            }
        }
}
