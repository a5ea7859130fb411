/*
 * Turns a horizontal drag on a handle into a new width for the sticker container, keeping its
 * state in the shared DragHelper. Touch down records the raw down point, the starting content
 * width and a matrix that undoes the container's rotation. Each move maps the current and down
 * points through that matrix and sets the width from the horizontal offset. Up or cancel restores
 * outline drawing and ends adjusting, and every event redraws the parent canvas.
 */
package app.sticker

import android.annotation.SuppressLint
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.sticker2.EditorCanvas
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class DragTouchListener(val state: DragHelper) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, e: MotionEvent): Boolean {
        with(state) {
            val handled = when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Undo the container's rotation so drags are measured along its own axis
                    matrix.setRotate(-container.getRotation())

                    v?.parent?.requestDisallowInterceptTouchEvent(true)
                    Log.d("FunctionButton", "onTouch: ACTION_DOWN")
                    container.setDrawAround(false)
                    container.beginResize()
                    downX = e.rawX
                    downY = e.rawY
                    // The starting width comes from the first child when the content is a
                    // non-empty ViewGroup, otherwise from the content view itself.
                    initialWidth = if (container.mContentView is ViewGroup && (container.mContentView as ViewGroup).childCount != 0)
                        (container.mContentView as ViewGroup).getChildAt(0).width
                    else
                        container.mContentView.width
                    firstMove = true
                    lastDistance = 0f
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val currentPoint = floatArrayOf(e.rawX, e.rawY)
                    val down = floatArrayOf(downX, downY)

                    matrix.mapPoints(currentPoint)
                    matrix.mapPoints(down)

                    val deltaX = currentPoint[0] - down[0]
                    // Only the horizontal movement changes the width
                    val deltaY = 0f
                    var newDistance: Float = sqrt(deltaX.toDouble().pow(2.0) + deltaY.toDouble().pow(2.0)).toFloat()
                    // The distance is signed, so a point 20 px left of the down point gives -20
                    // and shrinks the width.
                    if (currentPoint[0] <= down[0])
                        newDistance = -newDistance

                    val threshold = if (firstMove) 3.0f else 1.0f

                    // A move must differ from the last applied distance by more than 9 px on the
                    // first move and more than 3 px after that, so small jitter doesn't resize.
                    if (abs(newDistance - lastDistance) > threshold * 3) {
                        // The width changes by twice the offset, so a starting width of 200 and an
                        // offset of 30 give 260.
                        container.setDragWidth((initialWidth + 2 * newDistance).toInt())
                        lastDistance = newDistance
                        firstMove = false
                    }
                    true
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    v?.parent?.requestDisallowInterceptTouchEvent(false)
                    Log.d("FunctionButton", "onTouch: ACTION_UP")
                    Log.d("xxq", "imgdraghelper2 setDrawAround(true)")

                    container.setDrawAround(true)

                    container.isAdjusting = false
                    true
                }
                else -> false
            }
            (container.parent as? EditorCanvas)?.invalidate()
            return handled
        }
    }
}
