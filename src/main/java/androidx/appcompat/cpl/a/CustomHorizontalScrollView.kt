/*
 * A HorizontalScrollView whose scrolling can be switched off, and which reports scroll changes,
 * drag state and the current horizontal drag velocity to its owner. onTouchEvent feeds each event
 * to a VelocityTracker, updates the velocity on moves, resets it on up or cancel, and calls
 * moveStateChanged with true or false accordingly. The scrollable flag is enforced in overScrollBy
 * and also switches the overscroll effect on or off.
 */
package androidx.appcompat.cpl.a

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView

open class CustomHorizontalScrollView : HorizontalScrollView {
    companion object {
        const val DEFAULT_STATE = 0
    }

    private val defaultVelocity = 50F
    /**
     * The velocity starts at 50 px/s and returns to it after each up or cancel.
     */
    private var velocity = defaultVelocity
    /**
     * ViewConfiguration is fetched lazily, on the first move event that needs the maximum fling
     * velocity.
     */
    private val viewConfigLazy = lazy { ViewConfiguration.get(context) }
    private val config by viewConfigLazy

    /** Current horizontal drag velocity, in pixels per second. */
    val e: Float get() = velocity

    /** Below this velocity a drag counts as slow. */
    val c: Float get() = defaultVelocity

    var scrollable = true
        set(value) {
            field = value

            overScrollMode = if (value) {
                OVER_SCROLL_ALWAYS
            } else {
                OVER_SCROLL_NEVER
            }
        }

    var moveStateChanged: ((Boolean) -> Unit)? = null
    var onScrollChange: ((l: Int, t: Int, oldl: Int, oldt: Int) -> Unit)? = null

    constructor(context: Context, set: AttributeSet?) : super(context, set, 0)

    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        // When scrolling is disabled, super is not called, so no scroll offset is applied through
        // this path, and true goes back to the caller.
        if (!scrollable) {
            return true
        }
        return super.overScrollBy(
            deltaX,
            deltaY,
            scrollX,
            scrollY,
            scrollRangeX,
            scrollRangeY,
            maxOverScrollX,
            maxOverScrollY,
            isTouchEvent
        )
    }

    /**
     * This sets the same callback as onScrollChange, which runs after the base class has handled
     * each scroll change.
     */
    fun setOnScrollChangeListener(l: (l: Int, t: Int, oldl: Int, oldt: Int) -> Unit) {
        this.onScrollChange = l
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChange?.invoke(l, t, oldl, oldt)
    }

    fun setBeingDragged(isBeingDragged: Boolean) {
    }

    private var velocityTracker: VelocityTracker? = null

    private var _currentMotionEvent: MotionEvent? = null
    var currentMotionEvent: MotionEvent?
        get() {
            return _currentMotionEvent
        }
        private set(value) { _currentMotionEvent = value }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // A tracker is obtained on the first event of a gesture and recycled on up or cancel, so
        // each gesture starts with fresh samples.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(ev)
        currentMotionEvent = ev
        when (ev?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                velocity = defaultVelocity
                this@CustomHorizontalScrollView.velocityTracker?.recycle()
                this@CustomHorizontalScrollView.velocityTracker = null
                moveStateChanged?.invoke(false)
            }

            MotionEvent.ACTION_MOVE -> {
                // The velocity is in pixels per second (units of 1000 ms), capped at the system's
                // maximum fling velocity; xVelocity is negative for leftward drags, and the
                // default is used only if the tracker is null.
                this@CustomHorizontalScrollView.velocityTracker?.computeCurrentVelocity(1000,config.scaledMaximumFlingVelocity.toFloat())
                this@CustomHorizontalScrollView.velocity = velocityTracker?.xVelocity ?: defaultVelocity
                moveStateChanged?.invoke(true)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return super.onNestedFling(target, velocityX, velocityY, consumed)
    }
}
