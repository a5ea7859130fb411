/*
 * Lays out a horizontal row of step columns and draws connector lines between neighbouring icons.
 * Each column is an icon above a single-line label with a leading dot, and an optional gift column
 * can be added at the end. Setters take one of three paths: rebuildViews recreates the child pairs
 * when stepCount or showGift changes, updateDots and updateLabels restyle the existing children,
 * and line-only properties just invalidate. onMeasure calls measureContent, which fills the label
 * size caches, picks stepGap and shrinks icons when space is short; onLayout places the columns
 * from those cached values and dispatchDraw joins the laid-out icons. updateDots and dispatchDraw
 * share the unlock rule: a column unlocks when its index is below currentStep, and the gift column
 * unlocks once currentStep reaches stepCount.
 */
package ai.photo.enhancer.photoclear.brarelor.widght

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 解锁节点水平布局 View：
 * - 每个节点为图标在上、文案（带圆点）在下，节点之间横向排列并以线段相连
 * - 解锁状态用于决定线段颜色与节点高亮
 */
class UnlockStepView(
    context: Context,
    attrs: AttributeSet?
) : ViewGroup(context, attrs) {

    /**
     * Used by measureContent as the lower bound of the connector gap when shrinking it to fit. It
     * is capped by connectorLengthPx so the clamp range never inverts.
     */
    private val maxStepGap = resources.getDimensionPixelSize(R.dimen.dp_24)

    /**
     * 图标没有固有尺寸时使用的默认宽高。
     */
    private val defaultIconWidth = resources.getDimensionPixelSize(R.dimen.dp_50)

    /**
     * 压缩节点图标宽度时的底线值。
     */
    private val minStepGap = resources.getDimensionPixelSize(R.dimen.dp_48)

    /**
     * Vertical space between a column's icon and its label, counted both in measureContent's
     * height and in onLayout's label top.
     */
    private val labelGap = resources.getDimensionPixelSize(R.dimen.dp_24)
    /**
     * Space between a label's leading dot drawable and its text.
     */
    private val drawablePadding = resources.getDimensionPixelSize(R.dimen.dp_24)

    /**
     * Parallel lists in which index i is the same column in both. They are created together in
     * rebuildViews and kept the same size, and the gift column, when present, is the last entry.
     */
    private val dotViews = ArrayList<ImageView>()
    private val labelViews = ArrayList<AppCompatTextView>()

    /**
     * Per-column label sizes cached by measureContent, sized in rebuildViews and read by
     * totalWidthFor, so totalWidthFor only makes sense after labels are measured in the same pass.
     * A GONE label records 0.
     */
    private var labelWidths = IntArray(0)
    private var labelHeights = IntArray(0)
    /**
     * Results of the last measure pass: the gap between columns and the unpadded content size.
     * onLayout reads stepGap and contentWidth to position the columns.
     */
    private var stepGap = 0
    private var contentWidth = 0
    private var contentHeight = 0

    // 当前已解锁步骤数量，索引小于该值的节点为解锁状态。
    var currentStep: Int = 0
        set(value) {
            // Negative values become 0, and values above stepCount are kept. The setter restyles
            // even when the value is unchanged. For example, 3 unlocks columns 0, 1 and 2.
            val newValue = if (value < 0) 0 else value
            field = newValue
            updateDots()
        }

    /**
     * Toggling the gift column changes the child count, so the views are rebuilt rather than
     * restyled.
     */
    var showGift: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            rebuildViews()
        }

    var lockUnlockedDrawable: Drawable? = null
        set(value) {
            // Drawable setters compare by identity, so assigning the same instance again does
            // nothing, while an equal but distinct instance still restyles.
            if (field === value) return
            field = value
            updateDots()
        }
    var lockLockedDrawable: Drawable? = null
        set(value) {
            if (field === value) return
            field = value
            updateDots()
        }
    var dotOnDrawable: Drawable? = null
        set(value) {
            if (field === value) return
            field = value
            updateDots()
        }
    var dotOffDrawable: Drawable? = null
        set(value) {
            if (field === value) return
            field = value
            updateDots()
        }

    /** 解锁前礼物节点使用的锁定样式。 */
    var giftLockedDrawable: Drawable? = null
        set(value) {
            if (field === value) return
            field = value
            updateDots()
        }

    /** 全部解锁后礼物节点展示的已解锁样式。 */
    var giftUnlockedDrawable: Drawable? = null
        set(value) {
            if (field === value) return
            field = value
            updateDots()
        }
    /**
     * An empty or null gift text hides the gift label, which removes its width and height from
     * measurement.
     */
    var giftText: String? = null
        set(value) {
            if (field == value) return
            field = value
            updateLabels()
        }
    var stepTexts: List<String> = emptyList()
        set(value) {
            // There is no equality check here. Entries missing from the list leave those labels'
            // current text untouched rather than clearing it, and the gift column never reads this
            // list.
            field = value
            updateLabels()
        }
    var stepCount: Int = 5
        set(value) {
            // Negative counts become 0. With showGift on and a count of 0, the row holds only the
            // gift column.
            val newValue = if (value < 0) 0 else value
            if (field == newValue) return
            field = newValue
            rebuildViews()
        }
    /**
     * Text colours go through updateDots because they depend on each column's unlock state.
     */
    var textColorUnlocked: Int = Color.BLACK
        set(value) {
            if (field == value) return
            field = value
            updateDots()
        }
    var textColorLocked: Int = Color.GRAY
        set(value) {
            if (field == value) return
            field = value
            updateDots()
        }

    /**
     * Line properties only affect dispatchDraw, so an invalidate is enough.
     */
    var lineColorLocked: Int = ContextCompat.getColor(context, R.color.color_e4e4e4)
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    /** 解锁线段的渐变起始色。 */
    var lineColorUnlockedStart: Int = ContextCompat.getColor(context, R.color.color_ff61ce)
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    /** 解锁线段的渐变结束色。 */
    var lineColorUnlockedEnd: Int = ContextCompat.getColor(context, R.color.color_51dbff)
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }
    var lineWidth: Float = resources.getDimension(R.dimen.dp_2_5)
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    /**
     * Preferred connector gap. measureContent uses it as the largest gap and may shrink the gap
     * below it to fit, so a change needs a new measure pass.
     */
    var connectorLengthPx: Float =
        resources.getDimension(R.dimen.dp_42)
            set(value) {
                if (field == value) return
                field = value
                requestLayout()
            }

    /**
     * One paint is shared by all connectors. dispatchDraw reapplies the width and, per segment,
     * either a gradient shader or the locked colour.
     */
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = lineColorLocked
        strokeWidth = lineWidth
    }

    /**
     * This block runs after the property initializers above it, so rebuildViews can read the lists
     * and drawables declared earlier. Setters do not run for initial values, so this call is what
     * first builds the children.
     */
    init {
        // Clears the ViewGroup default that skips its own drawing.
        setWillNotDraw(false)

        rebuildViews()

        // In the layout editor preview, columns 0 and 1 show as unlocked.
        if (isInEditMode) {
            currentStep = 2
        }
    }

    /**
     * Returns -1 when there is no gift column, so comparisons with a real index never match.
     */
    private val giftNodeIndex: Int
        get() = if (showGift && dotViews.isNotEmpty()) dotViews.size - 1 else -1

    /**
     * Text is set only when it differs, which avoids a needless text relayout. Step labels keep
     * their visibility; only the gift label is shown or hidden here.
     */
    private fun updateLabels() {
        labelViews.forEachIndexed { index, label ->
            if (index == giftNodeIndex) {
                val targetText = giftText.orEmpty()
                if (!TextUtils.equals(label.text, targetText)) {
                    label.text = targetText
                }
                label.visibility = if (targetText.isEmpty()) GONE else VISIBLE
            } else {
                val text = stepTexts.getOrNull(index)
                if (text != null && !TextUtils.equals(label.text, text)) {
                    label.text = text
                }
            }
        }
    }

    /**
     * Measures one candidate layout for the given limits and returns its unpadded width, storing
     * stepGap, contentHeight and the label caches along the way. dotWidth only caps how wide each
     * label may be measured; the icon size comes from the drawables.
     */
    private fun measureContent(widthLimit: Int, dotWidth: Int, heightLimit: Int): Int {
        val count = dotViews.size
        // Both limits are clamped into 0..MAX_MEASURE_SIZE so that large or negative values still
        // give a valid AT_MOST spec.
        val widthSpec = MeasureSpec.makeMeasureSpec(dotWidth.coerceIn(0, MAX_MEASURE_SIZE), MeasureSpec.AT_MOST)
        val heightSpec = MeasureSpec.makeMeasureSpec(heightLimit.coerceIn(0, MAX_MEASURE_SIZE), MeasureSpec.AT_MOST)
        labelViews.forEachIndexed { index, label ->
            if (label.visibility == GONE) {
                labelWidths[index] = 0
                labelHeights[index] = 0
            } else {
                label.measure(widthSpec, heightSpec)
                labelWidths[index] = label.measuredWidth
                labelHeights[index] = label.measuredHeight
            }
        }
        var maxDotWidth = 0
        var maxDotHeight = 0
        dotViews.forEach { dot ->
            if (dot.visibility != GONE) {
                val drawable = dot.drawable
                // An icon with no drawable or no intrinsic size counts as defaultIconWidth in both
                // directions. The largest icon sets the size used for every column.
                val width = drawable?.intrinsicWidth ?: 0
                maxDotWidth = max(maxDotWidth, if (width > 0) width else defaultIconWidth)

                val height = drawable?.intrinsicHeight ?: 0
                maxDotHeight = max(maxDotHeight, if (height > 0) height else defaultIconWidth)
            }
        }

        val gaps = count - 1
        var currentDotWidth = maxDotWidth
        var currentDotHeight = maxDotHeight
        // The gap starts at connectorLengthPx and is only reduced in the fitting step below.
        var resolvedGap = connectorLengthPx.roundToInt().coerceAtLeast(0)

        // Fitting runs only when there is more than one column and the width is bounded. An
        // unspecified width arrives as MAX_MEASURE_SIZE, which skips it.
        if (gaps > 0 && widthLimit < MAX_MEASURE_SIZE) {
            val minimumGap = min(maxStepGap, resolvedGap)
            val availableWidth = widthLimit
            val currentTotalWidth = totalWidthFor(currentDotWidth)
            // Spreads the spare width over the gaps, clamped between minimumGap and the connector
            // length. Example: 5 columns totalling 700 px, a 126 px connector and a 72 px floor. A
            // 1000 px limit gives 300 / 4 = 75, while an 800 px limit gives 25, which is raised to
            // 72.
            val adaptiveGap = ((availableWidth - currentTotalWidth) / gaps)
                .coerceIn(minimumGap, resolvedGap)
            resolvedGap = adaptiveGap

            val totalWidth = currentTotalWidth + resolvedGap * gaps
            // Continuing the example, 700 + 72 * 4 = 988 exceeds 800, so the icons are narrowed
            // while the gap stays at its floor.
            if (totalWidth > availableWidth) {
                // The icon width is never shrunk below this floor, or below the current icon width
                // if that is already smaller.
                val targetDotWidth = min(minStepGap, maxDotWidth)

                // If even the floor width leaves the row too wide, the else branch uses the floor
                // anyway and the row overflows.
                if (totalWidthFor(targetDotWidth) <= (availableWidth - resolvedGap * gaps)) {
                    // 二分查找仍能放下的最大图标宽度
                    var lowDotWidth = targetDotWidth
                    var highDotWidth = maxDotWidth
                    while (lowDotWidth < highDotWidth) {
                        // The midpoint rounds up so that setting low to middle always makes
                        // progress, and the loop ends when low meets high.
                        val middle = lowDotWidth + (highDotWidth - lowDotWidth + 1) / 2
                        if (totalWidthFor(middle) <= availableWidth - resolvedGap * gaps) {
                            lowDotWidth = middle
                        } else {
                            highDotWidth = middle - 1
                        }
                    }
                    currentDotWidth = lowDotWidth
                } else {
                    currentDotWidth = targetDotWidth
                }
                // Keeps the icon aspect ratio: a 150 x 120 icon narrowed to 100 px becomes 80 px
                // tall.
                if (maxDotWidth > 0) {
                    currentDotHeight = (currentDotHeight.toFloat() * currentDotWidth / maxDotWidth).roundToInt()
                }
            }
        }

        stepGap = resolvedGap
        // Every visible icon is measured at exactly the chosen size, which onLayout later reads
        // back as measuredWidth.
        val measuredDotWidthSpec = MeasureSpec.makeMeasureSpec(currentDotWidth, MeasureSpec.EXACTLY)
        val measuredDotHeightSpec = MeasureSpec.makeMeasureSpec(currentDotHeight, MeasureSpec.EXACTLY)
        var totalWidth = resolvedGap * gaps
        var height = 0
        for (index in 0 until count) {
            val dot = dotViews[index]
            val hasDot = dot.visibility != GONE
            if (hasDot) {
                dot.measure(measuredDotWidthSpec, measuredDotHeightSpec)
            }
            val dotBoxHeight = if (hasDot) currentDotHeight else 0
            val labelBoxHeight = if (labelViews[index].visibility == GONE) 0 else labelGap + labelHeights[index]
            // A column is as wide as the wider of its icon and its label, and the total also
            // includes the gaps.
            totalWidth += max(if (hasDot) currentDotWidth else 0, labelWidths[index])
            // Height is that of the tallest column, where a label adds labelGap only when it is
            // visible.
            height = max(height, dotBoxHeight + labelBoxHeight)
        }
        contentHeight = height
        return totalWidth
    }

    private fun rebuildViews() {
        // Discards all children and recreates one icon and label pair per column. removeAllViews
        // and addView already request a new layout.
        removeAllViews()
        dotViews.clear()
        labelViews.clear()

        val totalCount = stepCount + if (showGift) 1 else 0

        repeat(totalCount) {
            val dot = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            addView(dot, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            dotViews.add(dot)

            val label = AppCompatTextView(context).apply {
                gravity = Gravity.CENTER
                setTextAppearance(R.style.TxtView_Poppins_11)
                includeFontPadding = false
                // The pixel size is set after setTextAppearance so it overrides the appearance's
                // text size.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_13))
                isSingleLine = true
                maxLines = 1
                compoundDrawablePadding = drawablePadding
            }
            addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            labelViews.add(label)
        }

        // The caches are resized to the new column count before any measure pass reads them.
        labelWidths = IntArray(totalCount)
        labelHeights = IntArray(totalCount)
        // Reapplies the current texts, colours and drawables to the fresh children.
        updateLabels()
        updateDots()
    }

    /**
     * Sums the column widths for a candidate icon width, without gaps. A hidden icon contributes
     * 0, so its column is only as wide as its label.
     */
    private fun totalWidthFor(dotWidth: Int): Int {
        var total = 0
        val count = dotViews.size
        for (index in 0 until count) {
            val dotBoxWidth = if (dotViews[index].visibility == GONE) 0 else dotWidth
            total += max(dotBoxWidth, labelWidths[index])
        }
        return total
    }

    /**
     * Lines are drawn after the children and join the facing edges of neighbouring icons, at the
     * first icon's vertical centre.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        if (dotViews.size < 2) return
        linePaint.strokeWidth = lineWidth

        for (i in 0 until dotViews.size - 1) {
            val current = dotViews[i]
            val next = dotViews[i + 1]
            if (current.visibility == GONE || next.visibility == GONE) continue
            // Skips pairs that are hidden or not yet laid out.
            if (current.width <= 0 || next.width <= 0) continue

            val top = current.top

            val yMid = top + current.height / 2f

            // 取左右连线端点
            val startX = if (current.left <= next.left) current.right.toFloat() else current.left.toFloat()
            val endX = if (current.left <= next.left) next.left.toFloat() else next.right.toFloat()

            if (startX == endX) continue

            // A segment is unlocked when its far end is unlocked. With currentStep = 3, segments
            // 0-1 and 1-2 use the gradient and 2-3 stays grey. The segment into the gift column is
            // coloured only once currentStep reaches stepCount.
            val isUnlocked = if (i + 1 == giftNodeIndex) currentStep >= stepCount else i + 1 < currentStep
            if (isUnlocked) {
                // 已解锁路径使用渐变色，从起始到结束
                linePaint.shader = LinearGradient(
                    startX,
                    yMid,
                    endX,
                    yMid,
                    lineColorUnlockedStart,
                    lineColorUnlockedEnd,
                    Shader.TileMode.CLAMP

                )
            } else {
                // Clearing the shader is required here; otherwise a gradient from an earlier
                // segment would still be applied.
                linePaint.shader = null
                linePaint.color = lineColorLocked
            }

            canvas.drawLine(startX, yMid, endX, yMid, linePaint)
        }
        // 重置 shader，避免影响其他绘制
        linePaint.shader = null
    }

    /**
     * Applies the unlock rule to every column, choosing its icon, label colour and the label's
     * leading dot. It then redraws so the connectors follow the new state.
     */
    private fun updateDots() {
        for (index in dotViews.indices) {
            val isGiftNode = index == giftNodeIndex
            val isUnlocked = if (isGiftNode) currentStep >= stepCount else index < currentStep
            val imageDrawable = when {
                isGiftNode && isUnlocked -> giftUnlockedDrawable
                isGiftNode -> giftLockedDrawable
                isUnlocked -> lockUnlockedDrawable
                else -> lockLockedDrawable
            }
            dotViews[index].setImageDrawable(imageDrawable)

            val label = labelViews[index]
            label.setTextColor(if (isUnlocked) textColorUnlocked else textColorLocked)

            val targetDrawable = when {
                // The gift label never gets a leading dot.
                isGiftNode -> null
                isUnlocked -> dotOnDrawable
                else -> dotOffDrawable
            }
            // Compares by identity so an unchanged compound drawable is not reset. The relative
            // start position keeps the dot on the leading side in RTL.
            if (label.compoundDrawablesRelative[0] !== targetDrawable) {
                label.setCompoundDrawablesRelativeWithIntrinsicBounds(targetDrawable, null, null, null)
            }
        }
        invalidate()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = dotViews.size
        if (count == 0) return
        val width = r - l
        // Centres the content inside the padded width; a wider row keeps a start offset of 0 and
        // overflows toward the end. Example: width 500, no padding and contentWidth 400 give an
        // offset of 50.
        val contentStartX =
            (((width - paddingLeft - paddingRight).coerceAtLeast(0) - contentWidth) / 2).coerceAtLeast(0)
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        var xOffset = 0

        for (index in 0 until count) {
            val dot = dotViews[index]
            val label = labelViews[index]
            val dotWidth = if (dot.visibility == GONE) 0 else dot.measuredWidth
            val labelWidth = if (label.visibility == GONE) 0 else label.measuredWidth
            val columnWidth = max(dotWidth, labelWidth)
            // In RTL the first column sits at the right edge and later columns move left.
            val columnLeft = if (isRtl) {
                width - paddingRight - contentStartX - xOffset - columnWidth
            } else {
                paddingLeft + contentStartX + xOffset
            }
            // Icons are top-aligned at paddingTop; a column with a hidden icon puts its label at
            // the top instead.
            var labelTop = paddingTop

            if (dotWidth > 0) {
                // The icon and the label are each centred horizontally within their column.
                val dotLeft = columnLeft + ((columnWidth - dotWidth) / 2)
                dot.layout(
                    dotLeft,
                    paddingTop,
                    dotLeft + dotWidth,
                    paddingTop + dot.measuredHeight
                )
                labelTop = paddingTop + dot.measuredHeight + labelGap
            }

            if (labelWidth > 0) {
                val labelLeft = columnLeft + ((columnWidth - labelWidth) / 2)
                label.layout(
                    labelLeft,
                    labelTop,
                    labelLeft + labelWidth,
                    labelTop + label.measuredHeight
                )
            }

            // Advances by the same column width and stepGap that measureContent summed, so the row
            // matches contentWidth.
            xOffset += columnWidth + stepGap
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = dotViews.size
        val horizontalPadding = paddingLeft + paddingRight
        val verticalPadding = paddingTop + paddingBottom

        // With no columns, only the padding is measured.
        if (count == 0) {
            stepGap = 0
            contentWidth = 0
            contentHeight = 0
            setMeasuredDimension(
                resolveSize(horizontalPadding, widthMeasureSpec),
                resolveSize(verticalPadding, heightMeasureSpec)
            )
            return
        }

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // An unspecified dimension becomes MAX_MEASURE_SIZE, which measureContent treats as
        // unbounded.
        val availableWidth = if (widthMode == MeasureSpec.UNSPECIFIED) {
            MAX_MEASURE_SIZE
        } else {
            (widthSize - horizontalPadding).coerceAtLeast(0)
        }

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val availableHeight = if (heightMode == MeasureSpec.UNSPECIFIED) {
            MAX_MEASURE_SIZE
        } else {
            (heightSize - verticalPadding).coerceAtLeast(0)
        }

        // The first pass lets each label be as wide as the whole available width.
        var measuredContentWidth = measureContent(availableWidth, availableWidth, availableHeight)
        // If that overflows, a second pass caps each label at an equal share of what is left after
        // the first pass's gaps. Example: 600 px, 5 columns and a 72 px gap give (600 - 288) / 5 =
        // 62 px per label.
        if (measuredContentWidth > availableWidth) {
            val targetDotWidth = ((availableWidth - stepGap * (count - 1)) / count).coerceAtLeast(0)
            measuredContentWidth = measureContent(availableWidth, targetDotWidth, availableHeight)
        }
        contentWidth = measuredContentWidth

        // EXACTLY keeps the given width, AT_MOST shrinks to content plus padding up to the limit,
        // and UNSPECIFIED takes the full content width.
        val resolvedWidth = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> (measuredContentWidth + horizontalPadding).coerceAtMost(widthSize)
            else -> measuredContentWidth + horizontalPadding
        }
        val resolvedHeight = resolveSize(contentHeight + verticalPadding, heightMeasureSpec)
        setMeasuredDimension(resolvedWidth, resolvedHeight)
    }

    private companion object {
        // 测量尺寸上限，未限定尺寸时作为可用空间
        const val MAX_MEASURE_SIZE = 0x1FFFFFFF
    }

}
