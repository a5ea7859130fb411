package app.tasks3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.SystemClock
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import androidx.viewpager2.widget.ViewPager2

/**
 * Drives a fake drag on the ViewPager2 from an animator. It starts the drag when the animation
 * starts and ends it with a fling or snap when the animation ends.
 */
class ViewPagerFlingListener(val viewPager: ViewPager2) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        val d = viewPager.n
        // Skips starting if a drag (state 1) is already in progress.
        if (d.b.g != 1) {
            d.f = 0
            d.g = 0
            // start a drag
            d.h = SystemClock.uptimeMillis()
            // So we can estimate the pointer velocity
            if (d.d == null) {
                d.d = VelocityTracker.obtain()
                d.e = ViewConfiguration.get(d.a.context).scaledMaximumFlingVelocity
            } else {
                d.d.clear()
            }
            d.b.f = 4
            d.b.d(true)
            if (d.b.g != 0) {
                // Stops any ongoing scroll so the fake drag begins from rest.
                d.c.stopScroll()
            }
            run {
                val now = d.h
                // A synthetic ACTION_DOWN at the drag start time gives the tracker its starting
                // point for velocity.
                val vtev = MotionEvent.obtain(
                    now, now, MotionEvent.ACTION_DOWN,
                    0.0f, 0.0f, 0
                )
                d.d.addMovement(vtev)
                // The event came from obtain, so it is recycled right after the tracker has used
                // it.
                vtev.recycle()
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        //结束拖拽

        val d = viewPager.n
        // Only acts if a fake drag is flagged as active. The flag is cleared before settling so
        // that this runs once.
        if (d.b.n) {
            val wasDragging = d.b.g == 1
            if (!wasDragging || d.b.n) {
                d.b.n = false
                d.b.e()

                // With no scroll offset left, the pager is already on a page. It reports page
                // selection if needed and goes idle; otherwise it settles.
                if (d.b.h.c == 0) {
                    val state = d.b.h.a
                    if (state != d.b.i) {
                        d.b.a(state)
                    }
                    d.b.b(ViewPager2.SCROLL_STATE_IDLE)
                    d.b.c()
                } else {
                    d.b.b(ViewPager2.SCROLL_STATE_SETTLING)
                }
            }
            run {
                // Fling!
                d.d.computeCurrentVelocity(1000, d.e.toFloat()) // 单位转换为像素每秒
                val xVelocity = d.d.xVelocity.toInt() // 从VelocityTracker获取X,Y轴的速度
                val yVelocity = d.d.yVelocity.toInt()
                // If the velocity is too low to fling, it snaps to the nearest page instead, and
                // only when the distance is non-zero.
                if (!d.c.fling(xVelocity, yVelocity)) {
                    val pager = d.a
                    val snapView =
                        pager.k.findSnapView(pager.g)
                    if (snapView != null) {
                        val snapDistance = pager.k.calculateDistanceToFinalSnap(
                            pager.g, snapView
                        )
                        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                            pager.j.smoothScrollBy(snapDistance[0], snapDistance[1])
                        }
                    }
                }
            }
        }
    }
}
