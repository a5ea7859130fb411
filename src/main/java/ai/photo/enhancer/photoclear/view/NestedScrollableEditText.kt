package ai.photo.enhancer.photoclear.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.OverScroller
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * An EditText that scrolls its own text on drag and hands unconsumed scrolls and flings
 * to a nested-scrolling parent.
 */
class NestedScrollableEditText(context: Context, attrs: AttributeSet?) :
    AppCompatEditText(context, attrs, 0) {

    private val touchSlop: Int
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int
    private val scroller = OverScroller(context)

    /**
     * The y coordinate of the last ACTION_DOWN event, used to detect when a drag passes the
     * touch slop.
     */
    private var initialY = 0f

    private var lastY: Float = 0f

    /**
     * Fractional scroll remainder from the last scroll event, used to accumulate scrolls of
     * fractional pixels so that very slow drags don't get rounded off.
     */
    private var scrollRemainder = 0f

    /**
     * True if the user is currently dragging the view to scroll. Determined by how far the user has
     * dragged beyond the touch slop.
     */
    private var dragging = false

    private var velocityTracker: VelocityTracker? = null

    private val nestedHelper: NestedScrollingChildHelper

    init {
        val viewConfig = ViewConfiguration.get(context)
        touchSlop = viewConfig.scaledTouchSlop
        minFlingVelocity = viewConfig.scaledMinimumFlingVelocity
        maxFlingVelocity = viewConfig.scaledMaximumFlingVelocity
        nestedHelper = NestedScrollingChildHelper(this).apply {
            isNestedScrollingEnabled = true
        }
    }

    /**
     * Scroll range of the text, or 0 before layout or when the text fits. For example, text 500 px
     * tall in a 300 px content area gives 200.
     */
    private val maxScrollY: Int
        get() {
            val layout = layout ?: return 0
            val height = height - compoundPaddingTop - compoundPaddingBottom
            val textHeight = layout.height
            return max(0, textHeight - height)
        }

    override fun computeScroll() {
        // Clamps each fling step and stops the fling at either end, so the text never overscrolls.
        if (!scroller.computeScrollOffset()) return
        val maxScrollY = maxScrollY
        val y = scroller.currY.coerceIn(0, maxScrollY)
        if (y != scrollY) scrollTo(scrollX, y)
        if ((y == 0 && scroller.finalY <= 0) || (y == maxScrollY && scroller.finalY >= maxScrollY)) {
            scroller.abortAnimation()
        } else {
            postInvalidateOnAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!scroller.isFinished) scroller.abortAnimation()
        velocityTracker?.recycle()
        velocityTracker = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The tracker sees every event, including ones passed on to the EditText, so the fling
        // velocity covers the whole gesture.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker!!.addMovement(event)

        val actionMasked = event.actionMasked

        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!scroller.isFinished) scroller.abortAnimation()
                initialY = event.y
                lastY = event.y
                scrollRemainder = 0f
                dragging = false

                // Request parent not to intercept us for touch events.
                if (maxScrollY > 0) parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // Dragging starts only after the finger has moved beyond the slop from where it
                // went down; smaller moves stay with the EditText for cursor placement and
                // selection.
                if (!dragging && maxScrollY > 0) {
                    // See if we care about this drag.
                    val absDy = abs(event.y - initialY)
                    if (absDy > touchSlop) {
                        dragging = true

                        // Start measuring the drag from here.
                        lastY = event.y
                        scrollRemainder = 0f

                        // Ask the parent not to intercept the drag.
                        parent?.requestDisallowInterceptTouchEvent(true)

                        // A nested scroll is started only once dragging begins, which is why the
                        // UP handling stops it only when dragging was set.
                        nestedHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, 0)

                        // Cancel the EditText's own handling of this gesture.
                        val dontForget = MotionEvent.obtain(event)
                        dontForget.action = MotionEvent.ACTION_CANCEL
                        // The copy is cancelled and recycled here so the original event is left
                        // untouched.
                        super.onTouchEvent(dontForget)
                        dontForget.recycle()
                    }
                }

                if (dragging) {
                    val dy = lastY - event.y
                    scrollRemainder += dy
                    // Only whole pixels are scrolled; the fraction is kept for the next move. For
                    // example, 0.4 followed by 0.3 gives one pixel on the second move.
                    val consumedScroll = scrollRemainder.roundToInt()
                    if (consumedScroll != 0) {
                        scrollRemainder -= consumedScroll.toFloat()
                        val oldScrollY = scrollY
                        val y = (oldScrollY + consumedScroll).coerceIn(0, maxScrollY)
                        val scrolledY = y - oldScrollY
                        if (scrolledY != 0) {
                            scrollTo(scrollX, y)
                        }
                        val unconsumedY = consumedScroll - scrolledY
                        // Pass what could not be scrolled here to the nested-scrolling parent.
                        if (unconsumedY != 0) {
                            nestedHelper.dispatchNestedScroll(
                                0, scrolledY, 0, unconsumedY, null,
                                ViewCompat.TYPE_TOUCH, null
                            )
                        }
                    }

                    // We still want the post-scroll cursor to follow the touch.
                    lastY = event.y
                    return true // And do not pass it to EditText.
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val wasDragging = dragging

                val flingVelocityY = if (event.actionMasked == MotionEvent.ACTION_UP) {
                    val vt = velocityTracker
                    if (vt == null) {
                        0f
                    } else {
                        vt.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                        // Invert so that the sign matches the scroll direction.
                        -vt.yVelocity
                    }
                } else {
                    0f
                }

                if (dragging) {
                    dragging = false

                    // Slow releases end the drag without a fling.
                    if (abs(flingVelocityY) < minFlingVelocity) {
                    } else {
                        // The fling stays in this view while the text can still move in that
                        // direction; otherwise it is offered to the nested parent, first as a
                        // pre-fling.
                        val shouldFling = if (flingVelocityY > 0) {
                            // Can scroll down.
                            scrollY < maxScrollY
                        } else {
                            // Can scroll up.
                            scrollY > 0
                        }
                        if (shouldFling) {
                            scroller.fling(
                                scrollX,
                                scrollY,
                                0,
                                flingVelocityY.roundToInt(),
                                0,
                                0,
                                0,
                                maxScrollY
                            )
                            postInvalidateOnAnimation()
                        } else {
                            if (!nestedHelper.dispatchNestedPreFling(
                                    0f,
                                    flingVelocityY
                                )
                            ) {
                                nestedHelper.dispatchNestedFling(
                                    0f,
                                    flingVelocityY,
                                    false
                                )
                            }
                        }
                    }

                    nestedHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH)
                }

                scrollRemainder = 0f
                velocityTracker?.recycle()
                velocityTracker = null

                // Once a drag has been handled, the EditText does not see the release, so it does
                // not move the cursor or open the keyboard.
                if (wasDragging) return true
            }
        }

        return super.onTouchEvent(event)
    }

}
