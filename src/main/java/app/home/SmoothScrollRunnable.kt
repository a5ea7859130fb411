/*
 * Starts a new top-aligned smooth scroll to targetPosition, only while the fragment is added and
 * has a topSmoothScroller. A HomeDialogScrollListener is registered first, sharing new flag and
 * offset holders and the new scroller.
 */
package app.home

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * 平滑滚动到目标位置的 Runnable
 */
class SmoothScrollRunnable(
    private val fragment: HomeFragment,
    private val recyclerView: RecyclerView,
    private val targetPosition: Int,
    private val layoutManager: LinearLayoutManager,
    private val context: Context,
    private val scrollOffset: Int
) : Runnable {
        override fun run() {
            if (fragment.isAdded && fragment.topSmoothScroller != null) {

                val scroller = TopSmoothScroller(context)

                val isAnimating = Ref.BooleanRef()
                val userTouched = Ref.BooleanRef()
                // The new holders start at false, false and 0 and are shared with the listener by
                // reference.
                val totalDy = Ref.IntRef()

                // Each run registers one more listener.
                recyclerView.addOnScrollListener(
                    HomeDialogScrollListener(
                        fragment = fragment,
                        isAnimating = isAnimating,
                        recyclerView = recyclerView,
                        userTouched = userTouched,
                        totalDy = totalDy,
                        layoutManager = layoutManager,
                        targetPosition = targetPosition,
                        scrollOffset = scrollOffset,
                        topSmoothScroller = scroller
                    )
                )
                // The target must be set before startSmoothScroll, which rejects a scroller
                // without one.
                scroller.targetPosition = targetPosition
                layoutManager.startSmoothScroll(scroller)
            }
        }
    }
