/*
 * Lets the user scale and rotate a sticker container by dragging a corner handle around the
 * container's centre. Touch down is accepted only for a fully visible handle with outline drawing
 * on and draw type 0. It then finds the pivot in the parent's transformed coordinates, plus the
 * rotated corner's start point, radius and angle. Each move shifts that corner by the finger's raw
 * offset, scales the container by the ratio of radii and passes the new rotation to checkSnap from
 * RotationSnapHelper. Up and cancel release the parent, restore the outline and notify the layer
 * once if anything changed.
 */
package app.sticker

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView
import app.sticker2.StickerContainer
import kotlin.math.atan2
import kotlin.math.sqrt

class RotateTouchListener(val container: StickerContainer, val view: ClipImageView, val stickerHelper: StickerSelector<BaseStickerView>) : RotationSnapHelper(container.context, null), View.OnTouchListener {

    var pivotX = 0f
    var pivotY = 0f
    var startX = 0f
    var startY = 0f
    var initialRadius = 0.0
    var initialAngle = 0.0
    var initialRotation = 0f
    var rawDownX = 0f
    var rawDownY = 0f
    var lastAngle = 0f
    var rotated = false
    val screenLocation = IntArray(2)

    init {
        view.setOnTouchListener(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
        var handled = false

        when (motionEvent.action) {

            MotionEvent.ACTION_DOWN -> {
                // Only a fully shown handle in the default draw type starts a rotation
                with(view) {
                    // The parent canvas is still redrawn before the touch is declined.
                    if (visibility != View.VISIBLE || alpha != 1F || !drawAround || drawType != 0) {
                        (this@RotateTouchListener.container.parent as View).invalidate()
                        return false
                    }
                }
                v.parent.requestDisallowInterceptTouchEvent(true)
                container.setHandledRotate(true)

                container.setDrawAround(false)
                rawDownX = motionEvent.rawX
                rawDownY = motionEvent.rawY

                (container.parent as View).getLocationOnScreen(screenLocation)
                // The visible rect is shifted by the container's translation, then scaled about
                // its own centre by the parent's scale and moved by the parent's translation,
                // which gives the frame as it is drawn.
                val untransformedFrame = container.getVisibleRect()
                untransformedFrame.offset(container.translationX, container.translationY)

                // get the final relative position after transformations
                val containerParent = container.parent as View
                val parentTransform = Matrix()
                parentTransform.postScale(containerParent.scaleX, containerParent.scaleY, untransformedFrame.centerX(), untransformedFrame.centerY())
                parentTransform.postTranslate(containerParent.translationX, containerParent.translationY)
                parentTransform.mapRect(untransformedFrame)

                pivotX = untransformedFrame.centerX()
                pivotY = untransformedFrame.centerY()

                // Corner of the frame, rotated around the pivot by the container's rotation
                val rotatedPoint = floatArrayOf(
                    untransformedFrame.centerX() + untransformedFrame.width() / 2,
                    untransformedFrame.centerY() + untransformedFrame.height() / 2
                )
                Matrix().apply {
                    setRotate(container.getRotation(), pivotX, pivotY)
                }.mapPoints(rotatedPoint)
                startX = rotatedPoint[0]
                startY = rotatedPoint[1]

                val x = pivotX - startX
                val y = pivotY - startY
                // The radius is the distance from pivot to corner, so a 200x100 frame gives
                // sqrt(100² + 50²), about 111.8.
                initialRadius = sqrt((y * y + x * x).toDouble())

                // This is the corner's angle around the pivot in degrees, in screen axes where y
                // grows downward.
                initialAngle = Math.toDegrees(
                    atan2(
                        (startY - pivotY).toDouble(),
                        (startX - pivotX).toDouble()
                    )
                )
                initialRotation = container.getRotation()
                container.getScaleX()
                container.getScaleY()

                handled = true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!container.rotateEnabled) return false else container.setHandledRotate(true)

                // The finger's raw offset since touch down is added to the starting corner, so the
                // tracked point follows the finger even if the touch landed off the exact corner.
                val x = motionEvent.rawX + startX - rawDownX
                val y = motionEvent.rawY + startY - rawDownY

                val xDiff = pivotX - x
                val yDiff = pivotY - y

                val newDistance = sqrt((yDiff * yDiff + xDiff * xDiff).toDouble())
                val newAngle = Math.toDegrees(
                    atan2(
                        (y - pivotY).toDouble(),
                        (x - pivotX).toDouble()
                    )
                )

                // Scale is measured against the last accepted radius. A drag from 100 to 120 px
                // passes 1.2, and only if applyScale returns true does the radius become 120 for
                // the next ratio.
                if (container.applyScale((newDistance / initialRadius).toFloat())) {
                    initialRadius = newDistance;
                    rotated = true;
                }
                // The rotation is the starting rotation plus the angle swept around the pivot, so
                // starting at 30° with the corner moving from 45° to 60° gives 45°.
                val deltaAngle = (initialRotation + newAngle - initialAngle).toFloat()

                //check to see if we need to "catch" the angle
                checkSnap(container, deltaAngle, deltaAngle > lastAngle + 0.001)

                // The rotated flag makes up or cancel notify the layer, and then it is cleared.
                if (deltaAngle != lastAngle) rotated = true
                lastAngle = deltaAngle

                handled = true
            }
            // Cancel runs the same cleanup as up, so an interrupted gesture still restores outline
            // drawing and saves any change.
            MotionEvent.ACTION_CANCEL -> {
                v.parent.requestDisallowInterceptTouchEvent(false)
                container.setHandledRotate(false)

                container.setDrawAround(true)
                container.isAdjusting = false
                if (rotated) {
                    stickerHelper.layer?.notifyStickerChanged()
                    rotated = false
                }
                handled = true
            }
            MotionEvent.ACTION_UP -> {
                v.parent.requestDisallowInterceptTouchEvent(false)
                container.setHandledRotate(false)

                container.setDrawAround(true)
                container.isAdjusting = false
                if (rotated) {
                    stickerHelper.layer?.notifyStickerChanged()
                    rotated = false
                }
                handled = true
            }
        }

        (container.parent as View).invalidate()
        return handled
    }

    class Marker
}
