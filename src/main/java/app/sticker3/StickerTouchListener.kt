/*
 * Turns drags of one resize handle into step-by-step scaling of the sticker container along a
 * single axis. Each move maps the previous and current raw points through a matrix that undoes the
 * container's rotation. It then takes the delta on the handle's axis and divides the changed size
 * by the current width or height. Down prepares the container and its parents; up or cancel
 * restores them and notifies the sticker selector.
 */
package app.sticker3

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.text2.track
import kotlin.math.sqrt

/*
 * Touch listener of a resize handle: dragging the handle scales the sticker container along one axis.
 */
class StickerTouchListener(val view: StickerGestureController) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // A locked container leaves the event unconsumed and the drag flag untouched.
        if(view.container.isTouchLocked()){
            return false;
        }
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_MOVE) {
            if (event.action == MotionEvent.ACTION_MOVE) {
                // The tracking call fires only on the first move of a drag, because up or cancel
                // clears the flag for the next drag.
                if (!view.dragging) {
                    "edit_add__edit_text_drag_1".track()
                }
                view.dragging = true
            } else {
                view.dragging = false
            }
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Both points are later rotated about the origin by the negative rotation; only
                // their difference is used, so the pivot does not matter.
                view.rotationMatrix.setRotate(-view.container.rotation)

                // Keeps scrolling parents from intercepting the rest of the gesture.
                v?.parent?.requestDisallowInterceptTouchEvent(true)
                view.container.setDrawAround(false)
                view.container.beginResize()

                view.lastRawX = event.rawX
                view.lastRawY = event.rawY
                view.container.scaleX
                view.container.scaleY
                view.mStickerHelper.onStickerTouchDown(view.container)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val currentCoords =
                    floatArrayOf(event.rawX, event.rawY)
                val prevCoords =
                    floatArrayOf(view.lastRawX, view.lastRawY)
                val currentLocalCoords = currentCoords.apply { view.rotationMatrix.mapPoints(this) }
                val prevLocalCoords = prevCoords.apply { view.rotationMatrix.mapPoints(this) }

                // Handles 0 and 2 resize along x, handles 1 and 3 along y
                val movement = when (view.handleType) {
                    0, 2 -> Pair(currentLocalCoords[0] - prevLocalCoords[0], 0f)
                    else -> Pair(0f, currentLocalCoords[1] - prevLocalCoords[1])
                }

                // The length of the movement gets the sign of the drag direction on the handle's axis
                val length = sqrt(Math.pow(movement.first.toDouble(), 2.0) + Math.pow(movement.second.toDouble(), 2.0)).toFloat()
                var movedPositive = currentLocalCoords[0] > prevLocalCoords[0]
                var movedPositiveY = currentLocalCoords[1] > prevLocalCoords[1]

                // Squaring and rooting a single component gives its absolute value, and the
                // direction test restores the sign, so this is the signed local delta on the
                // handle's axis.
                val movementLength = when (view.handleType) {
                    0 -> if (movedPositive) length else -length
                    1 -> if (movedPositiveY) length else -length
                    2 -> if (movedPositive) length else -length
                    3 -> if (movedPositiveY) length else -length
                    else -> 0F
                }

                // Handles 0 and 1 shrink when dragged in the positive direction, while 2 and 3
                // grow. Example: width 200 and local x moving from 100 to 110 gives 210/200 = 1.05
                // for handle 2 and 190/200 = 0.95 for handle 0. A zero width or height makes the
                // float division give Infinity or NaN.
                val scaleFactor = when(view.handleType) {
                    0 -> (view.container.width.toFloat() - movementLength) / view.container.width.toFloat()
                    1 -> (view.container.height.toFloat() - movementLength) / view.container.height
                    2 -> (view.container.width + movementLength) / view.container.width
                    3 -> (view.container.height + movementLength) / view.container.height
                    else -> 0F
                }

                if(view.handleType == 0 || view.handleType == 2) {
                    view.container.resizeHandle = view.handleType
                    view.container.applyScale(scaleFactor, 1f)
                }
                else {
                    view.container.resizeHandle = view.handleType
                    view.container.applyScale(1f, scaleFactor)
                }

                // Saving the point after each move makes the next factor relative to this step
                // rather than to the down point.
                view.lastRawX = event.rawX
                view.lastRawY = event.rawY

                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v?.parent?.requestDisallowInterceptTouchEvent(false)
                view.container.setDrawAround(true)
                view.container.isAdjusting = false
                view.container.scaleX
                view.container.scaleY
                view.container.scaleX
                view.container.scaleY
                view.mStickerHelper.onStickerTouchUp()
                return true
            }
            else -> return false
        }
    }
}
