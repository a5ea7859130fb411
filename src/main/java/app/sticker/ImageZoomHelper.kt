/*
 * Turns touch events on an EditorCanvas into drag, pinch-scale and rotate changes on currentItem,
 * with handleTouch as the single entry point. ACTION_DOWN snapshots the item's transform and
 * starts a one-finger drag, and a second pointer can switch to pinch mode. Each move applies
 * per-step deltas, clamps them with computeBounds so a strip of the sticker stays over baseRect,
 * and, inside an EditorCanvas, snaps edges to the scale frame with a short vibration. Release
 * events restore the selection border, notify the canvas and fire listener at most once per
 * gesture when the transform differs from the snapshot. State lives in fields across calls, so
 * events must arrive in order beginning with ACTION_DOWN, and currentItem and baseRect must be set
 * first.
 */
package app.sticker

import ai.photo.enhancer.photoclear.R

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import app.ads.MathUtils
import app.sticker2.BaseStickerView
import app.sticker2.EditorCanvas
import app.sticker2.StickerContainer
import app.sticker2.StickerView
import mathutil.FloatMath
import kotlin.math.abs
import kotlin.math.round
import kotlin.math.sqrt

class ImageZoomHelper(
    private val context: Context,
    private val imageView: EditorCanvas
) {
    /**
     * Looked up once in init and may be null; vibrate then does nothing.
     */
    private val vibrator: Vibrator?
    private val thresholdLazy = lazy(LazyThreadSafetyMode.NONE) {
        //根据密度转换成dp
        val density = context.resources.displayMetrics.density
        (3 / 2.0f * density + 0.5f).toInt()
    }
    /**
     * Movement slop in pixels, 1.5 dp rounded: density 2 gives (3 + 0.5).toInt() = 3. It is
     * computed on first use.
     */
    private val threshold: Int
        get() = thresholdLazy.value

    /**
     * Transform snapshot taken by saveTransform on ACTION_DOWN and at each pinch start; the
     * release branch compares against it to decide whether to notify listener.
     */
    private var startScale = 1f
    private var startRotation = 0f
    private var startTranslationX = 0f
    private var startTranslationY = 0f
    /**
     * Set when a pinch step's ratio differs from 1; on release it makes the canvas run finishScale
     * once.
     */
    private var scaled = false
    /**
     * Set once accumulated travel passes threshold; release restores the selection border only
     * when it is set.
     */
    private var moved = false
    /**
     * Set only by single-finger drags past threshold; release then calls the canvas editListener's
     * onHide.
     */
    private var stickerMoved = false
    /**
     * Cleared on ACTION_DOWN and ACTION_POINTER_DOWN; once set, later pointer-up events of the
     * same gesture do not notify listener again.
     */
    private var callbackFired = false
    /**
     * Width in pixels of each snap band, and of the raw finger travel that keeps a snapped axis
     * held.
     */
    private val edgeThreshold = 10
    /**
     * Previous event position; each drag step resets it to the current event, so each step moves
     * by the per-event delta.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Screen position where the gesture began or where an edge last snapped; drag steps measure
     * raw travel from it.
     */
    private var rawDownX = 0f
    private var rawDownY = 0f
    private var targetTranslationX = 0f
    private var targetTranslationY = 0f
    /**
     * Rotation applied at the previous pinch step and used to tell checkSnap the turn direction.
     * It is not reset between gestures.
     */
    private var rotationAngle = 0f
    /**
     * Finger distance and angle at the previous pinch step; they are replaced every step, so scale
     * and rotation are applied as deltas.
     */
    private var startDistance = 0f
    private var startAngle = 0f
    /**
     * 1 for dragging after ACTION_DOWN, 2 once a pinch starts. ACTION_POINTER_UP does not reset
     * it, so after one finger lifts from a pinch, single-pointer moves change nothing until the
     * next ACTION_DOWN.
     */
    private var touchMode = 0
    private var downTime: Long = 0
    private var pressDuration: Long = 0
    /**
     * Sum of absolute clamped deltas since ACTION_DOWN; compared with threshold to tell a drag
     * from a tap.
     */
    private var totalMoveX = 0f
    private var totalMoveY = 0f
    /**
     * When set, pinch rotation is rounded to one decimal and passed to rotationHelper.checkSnap.
     */
    var rotateSnap = false
    var rotationHelper: RotationSnapHelper? = null

    // current Sticker being processed
    var currentItem: BaseStickerView? = null
    var listener: ActionListener? = null
    /**
     * Ratio of finger distance to the previous step's distance, not the item's total scale.
     */
    private var scale = 1f
    /**
     * Pinch finger positions from the previous step; each move replaces them with new PointF
     * objects.
     */
    var firstPoint: PointF = PointF()
    var secondPoint: PointF = PointF()

    /**
     * Base rect to limit inner sticker visible rect
     */
    val baseRect = RectF()

    /**
     * vibrate when inner sticker reach view border
     */
    var vibrateEnabled = true

    init {
        this.vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    }

    /**
     * 保持item在边界内
     */
    private fun keepInBounds(item: BaseStickerView) {
        // Pushes the item back by exactly its overshoot on each side. For example, with an allowed
        // left of -196 and visibleRect.left at -250, it adds 54 to translationX. If both left and
        // right overshoot, the right correction runs last.
        val (visibleRect, baseRect1) = computeBounds(item)

        if (visibleRect.left < baseRect1.left) {
            item.translationX += baseRect1.left - visibleRect.left
        }
        if (visibleRect.top < baseRect1.top) {
            item.translationY += baseRect1.top - visibleRect.top
        }

        if (visibleRect.right > baseRect1.right) {
            item.translationX += baseRect1.right - visibleRect.right
        }
        if (visibleRect.bottom > baseRect1.bottom) {
            item.translationY += baseRect1.bottom - visibleRect.bottom
        }
    }

    /**
     * Handle touch event when moving/scaling/rotating sticker
     * Quickly click with single finger will not trigger zoom
     * Double finger touch will set scaling flag
     */
    fun handleTouch(event: MotionEvent): Boolean {
        // Only the release branch clears this, and only for taps.
        var intercepted = true
        val canvas = imageView
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Every gesture starts as a single-finger drag.
                touchMode = 1
                downX = event.x
                downY = event.y
                rawDownX = event.rawX
                rawDownY = event.rawY
                downTime = System.currentTimeMillis()
                totalMoveX = 0f
                totalMoveY = 0f

                Log.d(
                    "AddImageManager",
                    "imgzoomviewhelper ACTION_DOWN" + event.rawX + "," + event.rawY
                )

                // Snapshot taken before any change, so release can tell whether the gesture
                // altered the item.
                saveTransform()

                callbackFired = false
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                if (event.pointerCount >= 2) {
                    callbackFired = false
                    // check if the inner sticker is scaling
                    val item = currentItem
                    // A StickerContainer whose EditorCanvas is not scaling keeps touchMode 1, so
                    // its first pointer keeps dragging it.
                    if (item !is StickerContainer || item.parent == null || item.parent !is EditorCanvas || (item.parent as EditorCanvas?)!!.isScaling) {
                        // a StickerContainer only starts a pinch while its canvas is scaling
                        touchMode = 2
                        // Kotlin indexed assignment calls PointF.set(x, y): x becomes getX(0) and
                        // y becomes getY(0).
                        firstPoint[event.getX(0)] = event.getY(0)
                        secondPoint[event.getX(1)] = event.getY(1)
                        // Baselines for the first pinch step's distance ratio and angle delta.
                        startDistance = distance(this.firstPoint, this.secondPoint)
                        startAngle = findAngle(this.firstPoint, this.secondPoint)

                        saveTransform()
                    }
                }
            }

            // A disabled canvas swallows moves and returns before the trailing onDetach and
            // invalidate.
            MotionEvent.ACTION_MOVE -> if (!canvas.isEnabled) {
                return true
            } else if (touchMode == 2 && event.pointerCount >= 2) run scale@{
                val item = currentItem ?: return@scale
                // check if the inner sticker is scaling
                if (item is StickerContainer && item.parent != null && item.parent is EditorCanvas && !(item.parent as EditorCanvas?)!!.isScaling) {
                    return@scale
                }

                val fp = PointF(event.getX(0), event.getY(0))
                val sp = PointF(event.getX(1), event.getY(1))

                val newDis = distance(fp, sp)
                val newAngle = findAngle(fp, sp)

                // Fingers going from 200 to 220 px apart give 1.1, which multiplies into the
                // item's scale below.
                scale = newDis / startDistance

                Log.d(
                    "jdoe",
                    "sticker zoom helper scale: " + scale + ", mStartDistance: " + startDistance + ", currentDistance: " + newDis
                )

                if (scale != 1f) {
                    scaled = true
                }

                // The pan adds both fingers' displacements since the previous step; both moving 5
                // px right gives moveX 10.
                val moveX = (sp.x - secondPoint.x) + fp.x - firstPoint.x
                val moveY = (sp.y - secondPoint.y) + fp.y - firstPoint.y

                val translates = floatArrayOf(moveX, moveY)

                // Clamping zeroes any axis that would push an already out-of-bounds item further
                // out.
                clampMoveToBounds(translates, item)
                totalMoveX += abs(translates[0])
                totalMoveY += abs(translates[1])

                // The selection border hides once either axis has travelled past threshold.
                if (totalMoveX > threshold || totalMoveY > threshold) {
                    currentItem?.setDrawAround(false)
                    moved = true
                }

                targetTranslationX = item.getTranslationX() + translates[0]
                targetTranslationY = item.getTranslationY() + translates[1]

                // Adds the change in the finger line's angle since the previous step to the item's
                // current rotation.
                var newRotation = item.getRotation() + newAngle - startAngle

                if (this.rotateSnap) {
                    // Rounds to one decimal: 12.34 becomes round(123.4) = 123, then 12.3.
                    newRotation = round(newRotation * 10) / 10.0f
                }

                // This step becomes the baseline for the next, so every later step is relative.
                firstPoint = fp
                secondPoint = sp
                startDistance = newDis
                startAngle = newAngle

                // The per-event ratio multiplies the current scale, so scale is applied incrementally.
                item.scaleX = item.scaleX * scale
                item.scaleY = item.scaleY * scale
                item.setTranslationX(targetTranslationX)
                item.setTranslationY(targetTranslationY)
                item.setRotation(newRotation)

                // Forward means the angle grew by more than 0.001 degrees since the previous step.
                // handledRotate is set here and cleared on release.
                if (this.rotateSnap) {
                    item.handledRotate = true
                    rotationHelper?.checkSnap(
                        item,
                        newRotation,
                        newRotation > rotationAngle + 0.001
                    )
                }

                rotationAngle = newRotation

                // Runs after pan and scale, so growth from scaling is also pulled back inside the
                // bounds.
                keepInBounds(item)
            } else if (touchMode == 1) run drag@{
                val item = currentItem ?: return@drag

                // Delta since the previous event, because downX and downY move to the current
                // event at the end of each step.
                val translate = floatArrayOf(event.x - downX, event.y - downY)
                clampMoveToBounds(translate, item)
                totalMoveX += abs(translate[0])
                totalMoveY += abs(translate[1])

                // Past threshold the item is marked as dragging, and stickerMoved makes release
                // call onHide.
                if (totalMoveX > threshold || totalMoveY > threshold) {
                    currentItem?.setDrawAround(false)
                    currentItem?.dragging = true
                    moved = true

                    stickerMoved = true
                }

                // Edge snapping applies only inside an EditorCanvas; other parents get a plain
                // move.
                if (item.parent is EditorCanvas) {
                    val moveLeft = translate[0] < 0
                    val moveRight = translate[0] > 0
                    val moveUp = translate[1] < 0
                    val moveDown = translate[1] > 0

                    val frameRect = (item.parent as EditorCanvas).getScaleFrame()

                    // Each band spans edgeThreshold pixels just inside one edge of the scale
                    // frame, tested through isWithin, and counts only when moving toward that
                    // edge. For example, with frame top 100, a top offset of 105 while moving up
                    // falls in 101..110.
                    val topOverHeight =
                        moveUp && isWithin(
                            item.getTopOffset(),
                            frameRect.top + 1,
                            frameRect.top + edgeThreshold
                        )
                    val bottomOverHeight =
                        moveDown && isWithin(
                            item.getBottomOffset(),
                            frameRect.bottom - edgeThreshold,
                            frameRect.bottom - 1
                        )
                    val leftOverWidth =
                        moveLeft && isWithin(
                            item.getLeftOffset(),
                            frameRect.left + 1,
                            frameRect.left + edgeThreshold
                        )
                    val rightOverWidth =
                        moveRight && isWithin(
                            item.getRightOffset(),
                            frameRect.right - edgeThreshold,
                            frameRect.right - 1
                        )

                    // These bands test the translation itself, 1..edgeThreshold px from zero on
                    // the side being moved back toward; for example, translationY 6 while moving
                    // up.
                    val topOverFrame =
                        moveUp && isWithin(item.translationY, 1f, edgeThreshold.toFloat())
                    val bottomOverFrame =
                        moveDown && isWithin(item.translationY, -edgeThreshold.toFloat(), -1f)
                    val leftOverFrame =
                        moveLeft && isWithin(item.translationX, 1f, edgeThreshold.toFloat())
                    val rightOverFrame =
                        moveRight && isWithin(item.translationX, -edgeThreshold.toFloat(), -1f)

                    // At most one snap per step, frame edges before zero translation. The item
                    // shifts by the remaining gap so its edge lands on the frame: a left offset of
                    // 104 against frame left 100 subtracts 4 from translationX. The step's own
                    // delta is not applied, and rawDownX records where the snap happened.
                    if (leftOverWidth) {
                        vibrate()
                        val delta = item.getLeftOffset() - frameRect.left
                        downX += delta
                        rawDownX = event.getRawX()

                        item.translationX = item.translationX - delta
                    } else if (rightOverWidth) {
                        vibrate()
                        val delta = frameRect.right - item.getRightOffset()
                        downX -= delta
                        rawDownX = event.getRawX()

                        item.translationX = item.translationX + delta
                    } else if (topOverHeight) {
                        vibrate()
                        val delta = item.getTopOffset() - frameRect.top
                        downY += delta
                        rawDownY = event.getRawY()

                        item.translationY = item.translationY - delta
                    } else if (bottomOverHeight) {
                        vibrate()
                        val delta = frameRect.bottom - item.getBottomOffset()
                        downY -= delta
                        rawDownY = event.getRawY()

                        item.translationY = item.translationY + delta
                    } else if (leftOverFrame || rightOverFrame) {
                        vibrate()
                        downX += item.translationX
                        rawDownX = event.getRawX()

                        item.translationX = 0f
                    } else if (topOverFrame || bottomOverFrame) {
                        vibrate()
                        downY += item.translationY
                        rawDownY = event.getRawY()

                        item.translationY = 0f
                    } else {
                        // Raw finger travel since the last snap or gesture start, within
                        // edgeThreshold on the moving axis.
                        val leftInFrame =
                            (moveLeft && isWithin(event.rawX - rawDownX, -edgeThreshold.toFloat(), 0f))
                        val rightInFrame =
                            (moveRight && isWithin(event.rawX - rawDownX, 0f, edgeThreshold.toFloat()))
                        val topInFrame =
                            (moveUp && isWithin(event.rawY - rawDownY, -edgeThreshold.toFloat(), 0f))
                        val bottomInFrame =
                            (moveDown && isWithin(event.rawY - rawDownY, 0f, edgeThreshold.toFloat()))
                        // While the finger is still within edgeThreshold of where an axis snapped,
                        // that axis is held and only the other moves. For example, with
                        // translationX 0 and the finger 7 px left of rawDownX, only Y changes.
                        // Beyond the band, both axes move freely.
                        if ((item.translationX == 0f) && (leftInFrame || rightInFrame)) {
                            item.translationY = item.translationY + translate[1]
                        } else if ((item.translationY == 0f) && (topInFrame || bottomInFrame)) {
                            item.translationX = item.translationX + translate[0]
                        } else if ((leftInFrame && MathUtils.snap(item.getLeftOffset()) == MathUtils.snap(
                                frameRect.left
                            )) || (rightInFrame && MathUtils.snap(item.getRightOffset()) == MathUtils.snap(
                                frameRect.right
                            ))
                        ) {
                            item.translationY = item.translationY + translate[1]
                        } else if ((topInFrame && MathUtils.snap(item.getTopOffset()) == MathUtils.snap(
                                frameRect.top
                            )) || (bottomInFrame && MathUtils.snap(item.getBottomOffset()) == MathUtils.snap(
                                frameRect.bottom
                            ))
                        ) {
                            item.translationX = item.translationX + translate[0]
                        } else {
                            item.translationX = item.translationX + translate[0]
                            item.translationY = item.translationY + translate[1]
                        }
                    }

                } else {
                    item.translationX = item.translationX + translate[0]
                    item.translationY = item.translationY + translate[1]
                }

                // Rebase to this event so the next step's delta starts here.
                downX = event.getX()
                downY = event.getY()

                // The step's final position is forced back inside the bounds.
                keepInBounds(item)
            }

            // Runs on every pointer-up too, so the first finger lifted in a pinch already
            // finalizes the gesture.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                Log.d("xxq", "imgzoomviewhelper setDrawAround(true)")
                if (scaled) {
                    canvas.finishScale()
                    scaled = false
                }

                if (stickerMoved) {
                    canvas.editListener?.onHide()
                    stickerMoved = false
                }

                if (moved) {
                    currentItem?.setDrawAround(true)
                    moved = false
                }

                // These resets run on every release event, not only on the last finger.
                currentItem?.handledRotate = false

                currentItem?.apply {
                    dragging = false
                }

                currentItem?.onDetach()

                // Press length from ACTION_DOWN, used with travel to detect a tap.
                pressDuration = System.currentTimeMillis() - downTime
                // Compares scaleX, rotation and translation with the snapshot (scaleY is not
                // compared). A CommitListener gets onCommit, any other listener gets onAction.
                if (!callbackFired && (
                            currentItem?.scaleX != startScale ||
                                    currentItem?.rotation != startRotation ||
                                    currentItem?.translationX != startTranslationX ||
                                    currentItem?.translationY != startTranslationY) && listener != null
                ) {
                    if (listener is CommitListener) {
                        if (currentItem is StickerView) {
                        }
                        (listener as CommitListener).onCommit()
                    } else {
                        listener!!.onAction()
                    }
                    callbackFired = true
                }

                // A press shorter than the tap timeout, or with under threshold travel on both
                // axes, returns false even if the item changed.
                if (pressDuration < ViewConfiguration.getTapTimeout() || ((totalMoveX < this.threshold) && (totalMoveY < this.threshold))) {
                    // return false to dispatch touch event to Canvas::onTouchEvent to deselect current Sticker
                    intercepted = false
                }
            }
        }

        // Runs for every event that reaches here, not just releases, followed by a redraw.
        currentItem?.onDetach()
        canvas.invalidate()

        return intercepted
    }

    /**
     * 限制item在边界内
     * @param translates 移动的距离
     * @param item 要移动的item
     */
    private fun clampMoveToBounds(translates: FloatArray, item: BaseStickerView) {
        val moveLeft = translates[0] < 0
        val moveRight = translates[0] > 0
        val moveUp = translates[1] < 0
        val moveDown = translates[1] > 0

        val (visibleRect, baseRect1) = computeBounds(item)

        // While the item is fully inside the allowed rect, deltas are untouched. Otherwise only a
        // component heading further out is zeroed, so the item can always move back in; with the
        // left edge beyond the bound, -5 becomes 0 but +5 is kept.
        if (visibleRect.left >= baseRect1.left && visibleRect.top >= baseRect1.top && visibleRect.right <= baseRect1.right && visibleRect.bottom <= baseRect1.bottom) {
            return
        }

        if (moveLeft && visibleRect.left < baseRect1.left) {
            translates[0] = 0.0f
        }
        if (moveRight && visibleRect.right > baseRect1.right) {
            translates[0] = 0.0f
        }
        if (moveUp && visibleRect.top < baseRect1.top) {
            translates[1] = 0.0f
        }
        if (moveDown && visibleRect.bottom > baseRect1.bottom) {
            translates[1] = 0.0f
        }
    }

    private fun saveTransform() {
        // Only scaleX is recorded; with no item the snapshot holds identity values.
        startScale = if (currentItem != null) (currentItem?.scaleX ?: 1f) else 1f
        startRotation = currentItem?.rotation ?: 0f
        startTranslationX = currentItem?.translationX ?: 0f
        startTranslationY = currentItem?.translationY ?: 0f
    }

    /**
     * 计算item的可见矩形和基础矩形
     *
     * @param item item
     * @return item的可见矩形和基础矩形
     */
    private fun computeBounds(item: BaseStickerView): Pair<RectF, RectF> {
        // Dimension resource in pixels, the strip of the sticker that must stay over baseRect.
        val minVisibleEdge =
            context.getResources().getDimension(R.dimen.sticker_edit_stroke_width_1)

        val visibleRect = item.getVisibleRect()
        visibleRect.offset(item.translationX, item.translationY)

        // The initializer copies the field, which the local then shadows. The copy grows outward
        // on each side by the sticker's size less minVisibleEdge, so any rect inside it overlaps
        // baseRect by at least minVisibleEdge; for example, baseRect 0..1000, sticker width 200
        // and edge 4 give -196..1196.
        val baseRect = RectF(baseRect)
        baseRect.left -= visibleRect.width() - minVisibleEdge
        baseRect.top -= visibleRect.height() - minVisibleEdge
        baseRect.right += visibleRect.width() - minVisibleEdge
        baseRect.bottom += visibleRect.height() - minVisibleEdge

        return Pair(visibleRect, baseRect)
    }

    /**
     * Distance between two touch points
     */
    private fun distance(p1: PointF, p2: PointF): Float {
        val dx = p1.x - p2.x
        val dy = p1.y - p2.y
        return sqrt(dy * dy + dx * dx)
    }

    /**
     * Angle in degrees of the line from [p1] to [p2]
     */
    private fun findAngle(p1: PointF, p2: PointF): Float {
        val dx = p2.x - p1.x
        // atan2 yields -180..180 degrees from the positive x axis; with screen y pointing down,
        // positive angles turn clockwise.
        return Math.toDegrees(Math.atan2((p2.y - p1.y).toDouble(), dx.toDouble())).toFloat()
    }

    /**
     * A 50 ms one-shot at default amplitude, skipped when vibrateEnabled is false, no vibrator was
     * found, or the device reports none.
     */
    @SuppressLint("MissingPermission")
    private fun vibrate() {
        if (!vibrateEnabled) return

        vibrator?.let { v ->
            if (v.hasVibrator()) {
                v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        }
    }

    companion object {
        /**
         * Callers always pass start no greater than end, as in the edge bands of handleTouch.
         */
        private fun isWithin(value: Float, start: Float, end: Float): Boolean {
            return FloatMath.lowerBound(start, value) == FloatMath.upperBound(value, end)
        }
    }
}
