/*
 * An image sticker whose content is a StrokeImageView wrapped in a RelativeLayout, with its
 * IMGImageData kept in imgData and pushed into that view whenever the data is replaced. The stroke
 * setters change the data and redraw the view. Saving state stores the data as JSON text plus this
 * view's index in its parent, and restoring parses that text back. copy builds a new sticker from
 * the data passed through cloneData. Minimum height follows the content's aspect ratio, and six
 * handles can be made fully transparent.
 */
package app.sticker2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.editing.EditableStickerView
import me.selnotec.imaging.core.IMGImageData
import me.selnotec.imaging.core.StrokeType

class StickerView(context: Context) : EditableStickerView(context) {
    /**
     * Set only by createContentView; until then, every step that pushes data into it or redraws it
     * is skipped.
     */
    private var contentView: StrokeImageView? = null
    private var imgData: IMGImageData? = null

    override fun getImageView(): ImageView? {
        return contentView
    }

    override fun createContentView(context: Context): View {
        val strokeImageView = StrokeImageView(context)
        contentView = strokeImageView
        strokeImageView.id = View.generateViewId()
        // -2 is WRAP_CONTENT for both width and height.
        val layoutParams = RelativeLayout.LayoutParams(-2, -2)
        val relativeLayout = RelativeLayout(context)
        relativeLayout.id = 2131362523
        relativeLayout.addView(contentView, layoutParams)
        return relativeLayout
    }

    override fun getRealContentView(): View? {
        return contentView
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        // This sticker type hides the right-side centre handle.
        rightSideCenterView.visibility = View.GONE
    }

    override fun getImgData(): IMGImageData {
        // With no data set, a new empty IMGImageData is returned and not stored, so changes to it
        // are not kept; getIMGImageData returns null instead.
        return imgData ?: IMGImageData()
    }

    override fun setImgData(img: IMGImageData) {
        imgData = img
        if (contentView != null) {
            contentView!!.imgImageData = imgData
        }
    }

    override fun getIMGImageData(): IMGImageData? {
        return imgData
    }

    override fun copy(context: Context): EditableStickerView {
        // A null source leaves the copy with null data.
        val cloneData = if (getIMGImageData() != null) getIMGImageData()!!.cloneData() else null
        val stickerView = StickerView(context)
        stickerView.imgData = cloneData
        // The data reaches the new content view only if one exists at this point.
        if (stickerView.contentView != null) {
            stickerView.contentView!!.imgImageData = stickerView.imgData
        }
        if (stickerView.contentView != null) {
            stickerView.contentView!!.invalidate()
        }
        return stickerView
    }

    /**
     * Without imgData, these setters only redraw.
     */
    fun setStrokeType(type: StrokeType) {
        if (imgData != null) {
            imgData!!.setStrokeType(type)
        }
        if (contentView != null) {
            contentView!!.invalidate()
        }
    }

    fun setStrokeColor(color: Int) {
        if (imgData != null) {
            imgData!!.setStrokeColor(color)
        }
        if (contentView != null) {
            contentView!!.invalidate()
        }
    }

    fun setStrokeWidth(width: Float) {
        if (imgData != null) {
            imgData!!.setStrokeSize(width)
        }
        if (contentView != null) {
            contentView!!.invalidate()
        }
    }

    fun getRectF(): RectF? {
        return if (contentView != null) contentView!!.rectF else null
    }

    override fun onSaveInstanceState(): Parcelable {
        // The cast requires the superclass to save an ImageSavedState, and it throws otherwise.
        val savedState = super.onSaveInstanceState() as ImageSavedState
        // A sticker with no ViewGroup parent saves index 0.
        savedState.index = if (parent is ViewGroup) (parent as ViewGroup).indexOfChild(this) else 0
        savedState.text = if (imgData != null) imgData!!.toJsonString() as String? else null
        return savedState
    }

    override fun onRestoreInstanceState(parcelable: Parcelable) {
        super.onRestoreInstanceState(parcelable)
        if (parcelable is ImageSavedState) {
            // A null text becomes the string "null" before it is parsed.
            imgData = IMGImageData.parseJson(parcelable.text.toString())
            if (contentView != null) {
                contentView!!.imgImageData = imgData
            }
            if (contentView != null) {
                contentView!!.invalidate()
            }
        }
    }

    override fun measureWidth(measureSpec: Int): Int {
        // The size is kept but the mode becomes UNSPECIFIED, so the content is measured without a
        // limit from this spec.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), View.MeasureSpec.UNSPECIFIED)
    }

    override fun measureHeight(measureSpec: Int): Int {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), View.MeasureSpec.UNSPECIFIED)
    }

    override fun getSuggestedMinimumHeight(): Int {
        return if (contentView == null) {
            super.getSuggestedMinimumHeight()
        } else {
            // A minimum width of 100 and content measuring 400 by 300 give 75; a non-positive
            // minimum or a zero content width falls back to the superclass value and avoids
            // dividing by zero.
            if (minContentMeasuredWidth <= 0 || contentView!!.measuredWidth == 0) {
                super.getSuggestedMinimumHeight()
            } else {
                minContentMeasuredWidth * contentView!!.measuredHeight / contentView!!.measuredWidth
            }
        }
    }

    override fun getMinWidth(): Int {
        return 0
    }

    override fun getMinHeight(): Int {
        return 0
    }

    fun setImage(bitmap: Bitmap) {

    }

    fun getImage(): Bitmap? {
        return null
    }

    fun getViewId(): Long {
        // The id comes from View.generateViewId in createContentView, and it is 0 before that.
        return if (contentView == null) 0L else contentView!!.id.toLong()
    }

    override fun getContentChildScaleX(): Float {
        return if (contentView == null) 1.0f else contentView!!.scaleX
    }

    override fun setContentChildScaleX(contentChildScaleX: Float) {
        // Unlike the getter, this needs createContentView to have run, or the `!!` throws.
        contentView!!.scaleX = contentChildScaleX
    }

    override fun setOperationIconTransparent(operateIconTransparent: Boolean) {
        // Alpha 0 hides the handles but leaves them laid out; the four drag views keep their
        // alpha.
        val operateIconTransparentFloat = if (operateIconTransparent) 0.0f else 1.0f
        rightBottomView.alpha = operateIconTransparentFloat
        rightBottomTouchView.alpha = operateIconTransparentFloat
        rightSideCenterView.alpha = operateIconTransparentFloat
        leftBottomView.alpha = operateIconTransparentFloat
        rightTopView.alpha = operateIconTransparentFloat
        leftTopView.alpha = operateIconTransparentFloat
    }
}
