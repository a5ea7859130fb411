package app.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Builds the guide scroll listener from the argument names the scroll runnable passes; the
 * scroller must be a [TopSmoothScroller].
 */
fun HomeDialogScrollListener(
    fragment: HomeFragment,
    isAnimating: Ref.BooleanRef,
    recyclerView: RecyclerView,
    userTouched: Ref.BooleanRef,
    totalDy: Ref.IntRef,
    layoutManager: LinearLayoutManager,
    targetPosition: Int,
    scrollOffset: Int,
    topSmoothScroller: RecyclerView.SmoothScroller,
): HomeDialogScrollListener = HomeDialogScrollListener(
    fragment, isAnimating, recyclerView, userTouched, totalDy, layoutManager,
    targetPosition, scrollOffset, topSmoothScroller as TopSmoothScroller,
)
