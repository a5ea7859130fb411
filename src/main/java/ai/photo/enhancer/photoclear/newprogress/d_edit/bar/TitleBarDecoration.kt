/*
 * Draws a value bubble: a drawable box centred over the thumb and sitting above the bottom bar,
 * with the formatted current value written inside. setValue and setTitleConverter keep the cached
 * title string in step with the value and formatter, and updateTextStyle copies text style into
 * the paint. draw lays out both rects on every frame, taking the horizontal centre from
 * indicatorThumbRectF as last stored by the thumb decoration.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit.bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import ui.bridge.ValueFormatter

class TitleBarDecoration(
    context: Context,
    @DrawableRes titleSmallDrawable: Int,
    private val ratio: Float
) : TitledBarDecoration {
    private val paint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }
    private var drawable: Drawable? = null
    /**
     * Read once at construction, so a later layout direction change is not picked up.
     */
    private val rtl =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    data class TitleInfo(
        val textSize: Int,
        val titleHeight: Int,
        val titleColor: Int,
        val titleTypeface: Typeface?,
        val textDrawPlus: Boolean?
    )


    private var titleInfo: TitleInfo? = null
    private var titleConverter: ValueFormatter = object : ValueFormatter {
        override fun formatValue(value: Int): String {
            val plus = titleInfo?.textDrawPlus == true
            return if (plus) {
                if (value > 0) "+$value" else value.toString()
            } else {
                value.toString()
            }
        }
    }
    private var value: Int? = null
    private var title: String = ""

    private val drawableRect: Rect = Rect()
    private val titleRect: Rect = Rect()

    init {
        drawable = context.getDrawable(titleSmallDrawable)
    }

    override fun getRatio(): Float = ratio

    /**
     * The cached title is reformatted right away, so a converter swap shows without a new value.
     */
    override fun setTitleConverter(converter: ValueFormatter) {
        titleConverter = converter
        value?.also {
            title = converter.formatValue(it)
        }
    }

    override fun onBarParams(params: DecoratedCenterSeekBar.BarParams) {
        return
    }

    override fun updateTextStyle(params: DecoratedCenterSeekBar.BarParams) {
        val info = TitleInfo(
            params.maxTitleTextSize,
            params.indicatorTitleHeight,
            params.indicatorTitleColor,
            params.indicatorTitleFontType,
            params.textDrawPlus
        )
        if (info != titleInfo) {
            titleInfo = info
            paint.color = info.titleColor
            paint.textSize = info.textSize.toFloat()
            paint.typeface = info.titleTypeface
        }
    }

    override fun setValue(value: Int) {
        // Reformats only when the value changes; setting the same value again keeps the existing
        // title string.
        this.value = this.value.let {
            if (it == null || it != value) {
                value.also {
                    title = titleConverter.formatValue(it)
                }
            } else {
                it
            }
        }
    }

    override fun draw(canvas: Canvas, context: DecoratedCenterSeekBar.DecoratedCenterContext) {
        val barParams = context.barParams
        val boxHeight = barParams.indicatorTitleHeight
        // Box width comes from height times ratio; for example, height 40 and ratio 1.5 give 60.
        val boxWidth = (boxHeight * getRatio()).toInt()
        if (boxWidth <= 0 || boxHeight <= 0) {
            return
        }
        val d = drawable ?: return
        if (boxHeight <= 0) {
            return
        }
        paint.textSize = barParams.maxTitleTextSize.toFloat()
        val centerX = context.indicatorThumbRectF.centerX()
        //计算中心位置
        val tl = centerX - (boxWidth / 2)
        // The box bottom sits indicatorTitlePadding above the bottom bar: bottom 500, bar 60,
        // padding 10 and height 40 give top 390 and bottom 430.
        val tt = context.contentRectF.bottom - (context.bottomBarHeight) -
                (barParams.indicatorTitlePadding) - (boxHeight)
        drawableRect[tl.toInt(), tt.toInt(), (tl + boxWidth).toInt()] = (tt + boxHeight).toInt()

        // Vertical text bounds come from fractions of the box height: from 0.157h to 0.677h. They
        // are measured from drawableRect.top.
        val pl = drawableRect.top + drawableRect.height() * 0.157f
        val pr = pl + drawableRect.height() * 0.52f
        // Text spans the middle half of the box width: a box 60 wide gets a text rect 30 wide
        // starting 15 in.
        val centerPaddingWidth = drawableRect.width() * 0.5f
        val pt = drawableRect.left + (drawableRect.width() - centerPaddingWidth) / 2
        val pb = pt + centerPaddingWidth
        titleRect[pt.toInt(), pl.toInt(), pb.toInt()] = pr.toInt()
        // With isShowIndicatorInTouch set, the bubble appears only while a touch is in progress.
        if (!barParams.isShowIndicatorInTouch || context.isInTouch) {
            d.bounds = drawableRect
            d.draw(canvas)
            val saveCount = canvas.save()
            try {
                if (rtl) {
                    // Mirrors horizontally about titleRect's centre: x maps to right + left - x,
                    // so the text keeps its place but its glyphs are flipped.
                    val pivotX = titleRect.right
                    canvas.translate(pivotX.toFloat(), 0f)
                    canvas.scale(-1f, 1f)
                    canvas.translate(-titleRect.left.toFloat(), 0f)
                }
                // The baseline centres the glyphs vertically; for example, ascent -30 and descent
                // 8 put it 11 below centerY.
                canvas.drawText(
                    title,
                    titleRect.centerX().toFloat(),
                    (titleRect.centerY() - (paint.descent() + paint.ascent()) / 2),
                    paint
                )
            } finally {
                canvas.restoreToCount(saveCount)
            }

        }
    }


}
