/*
 * Holds one image layer's editing state: image paths, lutJsonString, flip and alpha, stroke
 * settings, the visible rectangle, contour point lists and drawn path lists. Only the
 * non-transient properties go to JSON, through one shared Moshi adapter: toJsonString writes them,
 * and fromJson or parseJson reads them back or gives null. cloneData and cloneDataExcludeBitmap
 * build a new instance field by field. They copy contours, paths and rectangles, so the copy can
 * be edited without touching the source. Only cloneData also copies the bitmaps. hasChanged
 * reports whether any stroke, cutout alpha or drawn path has been applied.
 */
package me.selnotec.imaging.core

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.annotation.Keep
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import java.io.Serializable
import me.selnotec.imaging.view.image.erase.EraseDrawPathEntry

@Keep
@JsonClass(generateAdapter = true)
class IMGImageData: Cloneable, Serializable {
    @Transient
    var alphaBitmap:Bitmap? = null
    @Transient
    var objectBitmap:Bitmap? = null
    @Transient
    var currentBitmap: Bitmap? = null
    var originalImgPath: String? = ""
    var currentImagePath: String? = null
    var currentImagePathForStep: String? = null
    var lutJsonString: String? = null
    var isFlip = false
    var imgAlpha: Int = 255
    @Transient
    var nonTransparentRect: RectF? = null
    var isStable: Boolean = false

    @Transient
    var visibleRect: RectF? = null
        set(value) {
            field = value
            visibleRectLeft = visibleRect?.left ?: 0f
            visibleRectTop = visibleRect?.top ?: 0f
            visibleRectWidth = visibleRect?.width() ?: 0f
            visibleRectHeight = visibleRect?.height() ?: 0f
        }

    var visibleRectLeft: Float = 0f
    var visibleRectTop: Float = 0f
    var visibleRectWidth: Float = 0f
    var visibleRectHeight: Float = 0f

    /**
     * Stamped with the creation time in milliseconds; both clone methods copy it, so a clone keeps
     * the source's id.
     */
    var viewId: Long = System.currentTimeMillis()

    var strokeType: StrokeType = StrokeType.NONE
    var strokeColor: Int = DEFAULT_STROKE_COLOR
    var strokeSize: Float = DEFAULT_STROKE_WIDTH
    var isUseHardNess: Boolean = false
    var cutoutAlpha: Float = 1f

    @Transient
    var contoursEdge = listOf<List<ContourPoint>>()
    @Transient
    var contoursExpand = listOf<List<ContourPoint>>()
    @Transient
    var contoursBroken = listOf<List<ContourPoint>>()

    @Transient
    var pathList: List<DrawPathEntry> = ArrayList()
    @Transient
    var eraseDrawPathList: List<EraseDrawPathEntry> = ArrayList()

    var cutOutBackColor: Int = -1000000

    /**
     * Each point is rebuilt because ContourPoint has mutable fields; sharing them would let edits
     * on a clone move the source's contours.
     */
    private fun copyConToursList(contours: List<List<ContourPoint>>): List<List<ContourPoint>> {
        val out = mutableListOf<List<ContourPoint>>()
        contours.forEach { inner ->
            out.add(inner.map { p -> ContourPoint(p.x, p.y) })
        }
        return out
    }

    private fun copyErasePathList(eraseDrawPathList: List<EraseDrawPathEntry>): List<EraseDrawPathEntry> {
        val out = mutableListOf<EraseDrawPathEntry>()
        eraseDrawPathList.forEach { inner ->
            out.add(inner.copyPath()!!)
        }
        return out
    }

    /**
     * Path and Paint are mutable, so each entry gets fresh copies built from the source's objects,
     * while the drawType values are copied as they are.
     */
    private fun copyPathList(pathList: List<DrawPathEntry>): List<DrawPathEntry> {
        val ret = mutableListOf<DrawPathEntry>()
        pathList.forEach {
            val pathEntry = DrawPathEntry()
            pathEntry.isUseHardNess = it.isUseHardNess
            pathEntry.path = Path(it.path)
            pathEntry.paint = Paint(it.paint)
            pathEntry.drawType = it.drawType
            pathEntry.drawTypeValue = it.drawTypeValue
            ret.add(pathEntry)
        }
        return ret
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Deep copy of this IMGImageData, bitmaps included.
     */
    fun cloneData(): IMGImageData {
        val cloneData = IMGImageData()
        cloneData.strokeType = strokeType
        cloneData.strokeColor = strokeColor
        cloneData.strokeSize = strokeSize
        cloneData.cutoutAlpha = cutoutAlpha
        cloneData.imgAlpha = imgAlpha
        cloneData.isUseHardNess = isUseHardNess
        cloneData.contoursEdge = copyConToursList(contoursEdge)
        cloneData.contoursExpand = copyConToursList(contoursExpand)
        cloneData.contoursBroken = copyConToursList(contoursBroken)
        alphaBitmap?.let {
            // Each bitmap is copied into an immutable bitmap with the same config, so the clone
            // owns its own pixels.
            cloneData.alphaBitmap = it.copy(it.config, false)
        }
        objectBitmap?.let {
            cloneData.objectBitmap = it.copy(it.config, false)
        }
        currentBitmap?.let {
            cloneData.currentBitmap = it.copy(it.config, false)
        }
        cloneData.originalImgPath = originalImgPath
        cloneData.currentImagePath = currentImagePath
        cloneData.lutJsonString = lutJsonString
        cloneData.isFlip = isFlip
        cloneData.nonTransparentRect = RectF(nonTransparentRect)
        cloneData.visibleRect = RectF(visibleRect)
        cloneData.pathList = copyPathList(pathList)
        cloneData.eraseDrawPathList = copyErasePathList(eraseDrawPathList)
        cloneData.viewId = viewId
        // These are set after visibleRect because its setter overwrites them from the new rect.
        // The stored floats may not match that rect, for example when fromJson left visibleRect
        // unset.
        cloneData.visibleRectLeft = visibleRectLeft
        cloneData.visibleRectTop = visibleRectTop
        cloneData.visibleRectWidth = visibleRectWidth
        cloneData.visibleRectHeight = visibleRectHeight
        cloneData.isStable = isStable
        return cloneData
    }

    /**
     * Same field-by-field copy as cloneData, but the three bitmaps stay null, so no pixel data is
     * duplicated.
     */
    fun cloneDataExcludeBitmap(): IMGImageData {
        val cloneData = IMGImageData()
        cloneData.strokeType = strokeType
        cloneData.strokeColor = strokeColor
        cloneData.imgAlpha = imgAlpha
        cloneData.strokeSize = strokeSize
        cloneData.isUseHardNess = isUseHardNess
        cloneData.contoursEdge = copyConToursList(contoursEdge)
        cloneData.contoursExpand = copyConToursList(contoursExpand)
        cloneData.contoursBroken = copyConToursList(contoursBroken)
        cloneData.originalImgPath = originalImgPath
        cloneData.currentImagePath = currentImagePath
        cloneData.lutJsonString = lutJsonString
        cloneData.isFlip = isFlip
        cloneData.nonTransparentRect = RectF(nonTransparentRect)
        cloneData.visibleRect = RectF(visibleRect)
        cloneData.pathList = copyPathList(pathList)
        cloneData.eraseDrawPathList = copyErasePathList(eraseDrawPathList)
        cloneData.viewId = viewId
        cloneData.visibleRectLeft = visibleRectLeft
        cloneData.visibleRectTop = visibleRectTop
        cloneData.visibleRectWidth = visibleRectWidth
        cloneData.visibleRectHeight = visibleRectHeight
        cloneData.isStable = isStable
        return cloneData
    }
    /**
     * True when any path was drawn, a stroke type other than NONE is set, or cutoutAlpha is not
     * exactly 1; for example, cutoutAlpha 0.5 with no paths and no stroke returns true.
     */
    fun hasChanged(): Boolean {
        return  pathList.isNotEmpty() ||
                strokeType != StrokeType.NONE ||
                cutoutAlpha != 1f
    }

    fun toJsonString(): String {
        val json = moshiAdapter.toJson(this)
        return json
    }
    companion object  {
        const val DEFAULT_STROKE_COLOR = Color.WHITE

        private var DEFAULT_STROKE_WIDTH = 10f

        private val moshiAdapter: JsonAdapter<IMGImageData> = Moshi.Builder()
            .build()
            .adapter(IMGImageData::class.java)

        /** The data stored by toJsonString, or null when json cannot be read. */
        @JvmStatic
        fun parseJson(json: String): IMGImageData? = fromJson(json)

        @JvmStatic
        fun fromJson(json: String): IMGImageData? {
            // Any exception while reading, such as malformed JSON or a wrong value type, is
            // swallowed and turned into null, so callers only have to check for null.
            return try {
                moshiAdapter.fromJson(json)
            } catch (e: Exception) {
                null
            }
        }
    }
}
