/*
 * Draws rounded corner brackets around face rectangles laid over an image, and tracks which face
 * is selected. Each face rect is multiplied by boxData.width and boxData.height to get bitmap
 * pixels, then mapped through imageMatrix into view coordinates in onDraw, which also stores the
 * view-space result in showRectList. setFaceRectList replaces the faces and keeps the selection on
 * the face that best overlaps the old one, or else picks the largest face, then notifies
 * listeners. A listener added later gets the current selection at once.
 */
package ai.photo.enhancer.edit.retouch.view

import ai.photo.enhancer.photoclear.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.max
import kotlin.math.min

class FaceBoxImageView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /**
     * minStroke and maxStroke bound the stroke width, and maxStroke also caps the corner radius in
     * onDraw.
     */
    val minStroke = context.resources.getDimension(R.dimen.fb_text_size_10)
    val maxStroke = context.resources.getDimension(R.dimen.fb_text_size_14)
    val minCorner = context.resources.getDimension(R.dimen.dp_5)
    /**
     * Reused on every draw so onDraw allocates no path or arc rect per face.
     */
    val arcRect = RectF()
    val path = Path()

    /**
     * Read on each onDraw, so replacing it shows only after the next invalidate.
     */
    var imageMatrix = Matrix()
    private val paint = Paint().apply {
        this.style = Paint.Style.STROKE
        this.strokeCap = Paint.Cap.ROUND
        this.isAntiAlias = true
    }

    val listeners = arrayListOf<FaceBoxListener>()

    var boxData = BoxData(
        0, 0, emptyList(), emptyList(), -1
    )

    /**
     * -1 means nothing is selected; setSelectIndex only accepts indices inside rectList.
     */
    @JvmField var selectIndex = -1

    interface FaceBoxListener {
        fun onFaceChanged(index: Int, faceId: Int, rect: RectF, isAdd: Boolean)
        fun onRectChanged(rect: RectF)
        fun shouldSelect(index: Int, faceId: Int, rect: RectF): Boolean = true
        fun onReset2() {}
    }

    /**
     * Duplicates are ignored, and a new listener is given the current selection with isAdd false.
     */
    fun addListener(l: FaceBoxListener?) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l)
            if (selectIndex != -1) {
                val data = boxData.rectList.getOrNull(selectIndex) ?: return
                l.onFaceChanged(selectIndex, data.first, data.second, false)
            }
        }
    }

    val bitmapSize: Pair<Int, Int>
        get() = boxData.width to boxData.height

    fun getSelectIndex(): Int = selectIndex

    val selectedFaceRect: Pair<Int, RectF>?
        get() = boxData.rectList.getOrNull(selectIndex)

    val selectedFaceId: Int
        get() = selectedFaceRect?.first ?: -1

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = boxData
        if (width <= 0 || height <= 0) return
        if (data.rectList.isEmpty()) return

        val floatArray = FloatArray(4)
        data.rectList.forEachIndexed { index, pair ->
            val rect = pair.second
            // Degenerate boxes are skipped, so their showRectList entries keep their earlier
            // values.
            if (rect.width() == 0f || rect.height() == 0f) return@forEachIndexed
            floatArray[0] = rect.left * data.width
            floatArray[1] = rect.top * data.height
            floatArray[2] = rect.right * data.width
            floatArray[3] = rect.bottom * data.height
            imageMatrix.mapPoints(floatArray)

            val ll = floatArray[0]
            val tt = floatArray[1]
            val rr = floatArray[2]
            val bb = floatArray[3]
            val w = rr - ll
            val h = bb - tt
            data.showRectList[index].set(ll, tt, rr, bb)

            // Example: a 400x300 view box gives stroke 6 and corner 15, each coerced into its
            // dimen range, with arms b=100 and c=75.
            val stroke = (min(w, h) * 0.02f).coerceIn(minStroke, maxStroke)
            val b = w * 0.25f
            val c = h * 0.25f
            val corner = (min(w, h) * 0.05f).coerceIn(minCorner, maxStroke)

            // Skips boxes too small for the straight arms to reach past the rounded corner.
            if (min(w, h) < minCorner || b < corner * 0.8f || c < corner * 0.8f) return@forEachIndexed

            paint.strokeWidth = stroke
            paint.color = if (index == selectIndex) 0xff00ff00.toInt() else 0xffffffff.toInt()
            paint.style = Paint.Style.STROKE

            // corner brackets: top-left, top-right, bottom-right, bottom-left
            val saveCount = canvas.save()
            canvas.translate(ll, tt)
            try {
                path.reset()
                // Each corner has two straight arms running from the corner radius out to a
                // quarter of the side, joined by a 90-degree arc of that radius.
                path.moveTo(corner, 0f)
                path.lineTo(b, 0f)
                path.moveTo(0f, corner)
                path.lineTo(0f, c)
                canvas.drawPath(path, paint)
                arcRect.set(0f, 0f, corner * 2f, corner * 2f)
                canvas.drawArc(arcRect, 180f, 90f, false, paint)

                path.reset()
                path.moveTo(w - b, 0f)
                path.lineTo(w - corner, 0f)
                path.moveTo(w, corner)
                path.lineTo(w, c)
                canvas.drawPath(path, paint)
                arcRect.set(w - corner * 2, 0f, w, corner * 2)
                canvas.drawArc(arcRect, 270f, 90f, false, paint)

                path.reset()
                path.moveTo(w - b, h)
                path.lineTo(w - corner, h)
                path.moveTo(w, h - c)
                path.lineTo(w, h - corner)
                canvas.drawPath(path, paint)

                arcRect.set(w - corner * 2, h - corner * 2, w, h)
                canvas.drawArc(arcRect, 0f, 90f, false, paint)

                path.reset()
                path.moveTo(corner, h)
                path.lineTo(b, h)
                path.moveTo(0f, h - c)
                path.lineTo(0f, h - corner)
                canvas.drawPath(path, paint)
                arcRect.set(0f, h - corner * 2f, corner * 2f, h)
                canvas.drawArc(arcRect, 90f, 90f, false, paint)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }
    }

    fun setSelectIndex(index: Int) {
        if (index < 0 || index >= boxData.rectList.size) return
        if (selectIndex == index) return
        selectIndex = index
        invalidate()
    }

    fun setFaceRectList(rectList: List<Pair<Int, RectF>>) {
        // List equality compares the pairs, and RectF equality compares coordinates, so an
        // identical list does nothing.
        if (boxData.rectList == rectList) return
        val cur = boxData.rectList.getOrNull(selectIndex)?.second
        // Index of the largest positive-area face; on ties maxByOrNull keeps the first.
        val maxIndex = rectList.mapIndexed { i, pair ->
            i to pair.second.let {
                it.width() * it.height()
            }
        }.filter { it.second > 0f }.maxByOrNull { it.second }?.first ?: -1
        // With no positive-area face the selection is cleared and listeners get onReset2 rather
        // than onFaceChanged.
        if (maxIndex < 0) {
            selectIndex = -1
            boxData =
                boxData.copy(rectList = rectList, showRectList = emptyList(), maxFaceIndex = -1)
            listeners.forEach {
                it.onReset2()
            }
            invalidate()
            return
        }

        var newIndex = maxIndex
        if (cur != null) {
            // Overlap is intersection over union. Old (0,0,0.4,0.4) against new (0.1,0.1,0.5,0.5)
            // gives 0.09/0.23≈0.39, below 0.5, so the largest face is chosen.
            val threshold = 0.5f
            val maxList = rectList
                .mapIndexed { i, pair ->
                    val b = pair.second
                    val l = max(cur.left, b.left)
                    val t = max(cur.top, b.top)
                    val r = min(cur.right, b.right)
                    val bot = min(cur.bottom, b.bottom)
                    val s = if (l >= r || t >= bot) {
                        0f
                    } else {
                        val inter = (r - l) * (bot - t)
                        val area = cur.width() * cur.height() + b.width() * b.height() - inter
                        if (area > 0) inter / area else 0f
                    }
                    i to s
                }
                .maxByOrNull { it.second }
            if (maxList != null && maxList.second > threshold) {
                newIndex = maxList.first
            }
        }
        selectIndex = newIndex
        boxData = boxData.copy(
            rectList = rectList,
            showRectList = rectList.map { RectF() },
            maxFaceIndex = maxIndex
        )
        listeners.forEach {
            val data = boxData.rectList.getOrNull(selectIndex) ?: return@forEach
            it.onFaceChanged(selectIndex, data.first, data.second, false)
        }
        invalidate()
    }

    data class BoxData(
        val width: Int,
        val height: Int,
        val rectList: List<Pair<Int, RectF>>,
        val showRectList: List<RectF>,
        val maxFaceIndex: Int
    )
}
