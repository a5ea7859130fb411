/*
 * Draws a text view's glyphs with a horizontal gradient of 17 colors built from two attribute
 * colors, so that the gradient runs on from one line to the next instead of restarting.
 * drawGradientText measures each line's start, width and direction and hashes that geometry. It
 * rebuilds the cached shaders only when the hash changes. Two to eight lines are each drawn once,
 * clipped to the line, with their own shader. One line, or more than eight, share a single shader
 * and a single draw. A drawing failure turns the gradient off for good and falls back to a solid
 * color.
 */
package ai.photo.enhancer.photoclear.brarelor.widght

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.Layout
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import log.LogUtil

class GradientContentTextView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, android.R.attr.textViewStyle) {
    /**
     * The stops are fixed at construction; if reading attributes or building the stops throws,
     * they come from the default constants.
     */
    private val colors = try {
        GradientContentColors.readColors(context, attrs).let { (startColor, endColor) ->
            GradientContentColors.build(startColor, endColor)
        }
    } catch (_: Exception) {
        GradientContentColors.build(DEFAULT_GRADIENT_START, DEFAULT_GRADIENT_END)
    }
    /**
     * Once set, this flag is never cleared, so every later draw takes the plain TextView path.
     */
    private var gradientDisabled = false
    /**
     * These per-line scratch arrays grow only when a layout has more lines than before and are
     * reused across draws. Entries past lineCount are stale.
     */
    private var lineStarts = FloatArray(0)
    private var lineWidths = FloatArray(0)
    /**
     * Holds 1f for left-to-right lines and -1f for right-to-left lines; it is used as the sign of
     * each shader's direction.
     */
    private var lineDirections = FloatArray(0)
    private var shaders = emptyArray<android.graphics.Shader>()
    private var lastLayoutHash = 0L
    private var shadersCached = false

    init {
        try {
            // Keeps the color's RGB but forces alpha to 0xFF, because a paint with a shader still
            // applies the paint's alpha and a translucent color would fade the gradient.
            setTextColor(currentTextColor or 0xFF000000.toInt())
        } catch (exception: Exception) {
            try {
                LogUtil.logError("GradientTextView", exception)
            } catch (_: Throwable) {
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val saveCount = canvas.save()
        try {
            drawGradientText(canvas)
            canvas.restoreToCount(saveCount)
        } catch (exception: Exception) {
            try {
                canvas.restoreToCount(saveCount)
            } catch (_: Exception) {
            }
            // Fall back to a plain text color once the gradient fails to draw
            if (!gradientDisabled && paint.shader != null) {
                try {
                    LogUtil.logError("GradientTextView", exception)
                } catch (_: Throwable) {
                }
                // Clearing the cache and switching to the first gradient stop makes the redraw
                // below, and every later draw, a solid-color draw.
                gradientDisabled = true
                try {
                    paint.shader = null
                    shaders = emptyArray()
                    shadersCached = false
                    setTextColor(colors.firstOrNull() ?: DEFAULT_GRADIENT_START)
                } catch (_: Exception) {
                }
                try {
                    super.onDraw(canvas)
                } catch (_: Exception) {
                }
            }
        }
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        // Paragraph directions may have changed; the forced draw re-measures them and rehashes, so
        // the shaders are rebuilt.
        invalidate()
    }

    internal fun drawGradientText(canvas: Canvas) {
        val activeLayout = layout
        // With no layout, no width or no lines there is nothing to shade, so the standard TextView
        // draw is used.
        if (gradientDisabled || activeLayout == null || width <= 0 || activeLayout.lineCount <= 0) {
            super.onDraw(canvas)
            return
        }
        val lineCount = activeLayout.lineCount
        if (lineStarts.size < lineCount) {
            lineStarts = FloatArray(lineCount)
            lineWidths = FloatArray(lineCount)
            lineDirections = FloatArray(lineCount)
        }
        var totalWidth = 0f
        // Hash of the line geometry, used to reuse the cached shaders
        var layoutHash = lineCount.toLong()
        for (index in 0 until lineCount) {
            val lineLeft = activeLayout.getLineLeft(index)
            val lineRight = activeLayout.getLineRight(index)
            val isRtlLine = activeLayout.getParagraphDirection(index) == Layout.DIR_RIGHT_TO_LEFT
            // A right-to-left line starts at its right edge, and its shader grows leftward from
            // there.
            lineStarts[index] = if (isRtlLine) lineRight else lineLeft
            lineWidths[index] = max(0f, lineRight - lineLeft)
            lineDirections[index] = if (isRtlLine) -1f else 1f
            totalWidth += lineWidths[index]
            layoutHash = layoutHash * 31 + lineStarts[index].toRawBits()
            layoutHash = layoutHash * 31 + lineWidths[index].toRawBits()
            layoutHash = layoutHash * 31 + lineDirections[index].toRawBits()
        }
        // Less than one pixel of text in total would give a degenerate gradient span, so plain
        // drawing is used instead.
        if (totalWidth < 1f) {
            super.onDraw(canvas)
            return
        }
        val shouldRefreshShaders =
            !shadersCached || layoutHash != lastLayoutHash || shaders.isEmpty()
        if (shouldRefreshShaders) {
            shaders = if (lineCount <= SINGLE_SHADER_MAX_LINES) {
                // One shader per line so the gradient continues from line to line
                val shaderWidth = totalWidth * 1.03f
                val overlap = totalWidth * 0.015f
                var offset = 0f
                Array(lineCount) { index ->
                    val direction = lineDirections[index]
                    val shaderStart = lineStarts[index] - (offset + overlap) * direction
                    LinearGradient(
                        shaderStart,
                        0f,
                        shaderStart + direction * shaderWidth,
                        0f,
                        colors,
                        null,
                        Shader.TileMode.CLAMP
                    ).also {
                        offset += lineWidths[index]
                    }
                }
            } else {
                // More than eight lines share one shader spanning the bounding box of all lines. A
                // right-to-left line's left edge is its stored start minus its width.
                var bitmapLeft = Float.MAX_VALUE
                var bitmapRight = -Float.MAX_VALUE
                for (index in 0 until lineCount) {
                    val start =
                        if (lineDirections[index] == -1f) lineStarts[index] - lineWidths[index] else lineStarts[index]
                    bitmapLeft = min(bitmapLeft, start)
                    bitmapRight = max(bitmapRight, start + lineWidths[index])
                }
                val bitmapWidth = max(1f, bitmapRight - bitmapLeft)
                // The first line's direction sets the whole gradient. Because shaderWidth is
                // signed, right-to-left text runs from 1.5% past bitmapRight leftward by 1.03 ×
                // bitmapWidth.
                val direction = lineDirections[0]
                val shaderWidth = direction * bitmapWidth * 1.03f
                val shaderStart = if (direction == -1f) {
                    bitmapRight - 0.015f * direction * bitmapWidth
                } else {
                    bitmapLeft - 0.015f * direction * bitmapWidth
                }
                arrayOf(
                    LinearGradient(
                        shaderStart,
                        0f,
                        shaderStart + shaderWidth,
                        0f,
                        colors,
                        null,
                        Shader.TileMode.CLAMP
                    )
                )
            }
            lastLayoutHash = layoutHash
            shadersCached = true
        }
        if (shaders.size == 1) {
            paint.shader = shaders[0]
            super.onDraw(canvas)
            return
        }
        // Mirrors TextView's vertical gravity so that layout line tops map onto view coordinates.
        // Bottom gravity shifts by all the spare height and other non-top gravity by half of it.
        // For example, content 100 with layout 60 gives 20 when centered. A layout taller than the
        // content gets no offset.
        val textTopOffset = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> 0
            else -> {
                val contentHeight = height - extendedPaddingTop - extendedPaddingBottom
                val layoutHeight = activeLayout.height
                if (layoutHeight < contentHeight) {
                    if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) {
                        contentHeight - layoutHeight
                    } else {
                        (contentHeight - layoutHeight) / 2
                    }
                } else {
                    0
                }
            }
        }
        val contentTop = extendedPaddingTop + textTopOffset
        val clipLeft = scrollX
        val clipRight = scrollX + width
        // Draw the text once per line, clipped to that line, with the line's shader
        for (index in shaders.indices) {
            paint.shader = shaders[index]
            // The first clip starts at scrollY and the last ends at scrollY + height, so anything
            // above the first line or below the last still falls inside a clip.
            val clipTop =
                if (index == 0) scrollY else contentTop + activeLayout.getLineTop(index)
            val clipBottom =
                if (index == shaders.lastIndex) scrollY + height else contentTop + activeLayout.getLineBottom(index)
            if (clipBottom > clipTop) {
                val lineSave = canvas.save()
                canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom)
                super.onDraw(canvas)
                canvas.restoreToCount(lineSave)
            }
        }
    }

    private companion object {
        private const val DEFAULT_GRADIENT_START = 0xFFFFBF49.toInt()
        private const val DEFAULT_GRADIENT_END = 0xFFFF51E3.toInt()
        /**
         * Up to this many lines each get their own shader; more lines share one bounding-box
         * shader.
         */
        private const val SINGLE_SHADER_MAX_LINES = 8
    }

    private object GradientContentColors {
        /**
         * The 1.8 exponent keeps the stops near the start color longer. Each channel is truncated,
         * darkened by 0.94 and clamped, and Color.rgb makes every stop opaque. For example, a
         * channel going from 200 to 100 at step 8 gives ratio 0.287, then 171.3, truncated to 171,
         * times 0.94, which yields 160.
         */
        fun build(startColor: Int, endColor: Int): IntArray {
            return IntArray(17) { step ->
                val ratio = (step / 16f).pow(1.8f)
                fun channel(startChannel: Int, endChannel: Int): Int {
                    return ((startChannel + (endChannel - startChannel) * ratio).toInt() * 0.94f)
                        .toInt()
                        .coerceIn(0, 255)
                }
                Color.rgb(
                    channel(Color.red(startColor), Color.red(endColor)),
                    channel(Color.green(startColor), Color.green(endColor)),
                    channel(Color.blue(startColor), Color.blue(endColor))
                )
            }
        }

        /**
         * Starts from two resource colors, or the default constants if a lookup throws, and lets
         * the aiGradientStart and aiGradientEnd attributes override them. An exception keeps
         * whatever was already read, and an obtained typed array is always recycled.
         */
        fun readColors(context: Context, attrs: AttributeSet?): Pair<Int, Int> {
            val fallbackStart = try {
                ContextCompat.getColor(context, R.color.color_ff61c7_alpha70)
            } catch (_: Exception) {
                DEFAULT_GRADIENT_START
            }
            val fallbackEnd = try {
                ContextCompat.getColor(context, R.color.color_5200e3)
            } catch (_: Exception) {
                DEFAULT_GRADIENT_END
            }
            if (attrs == null) {
                return fallbackStart to fallbackEnd
            }
            var gradientStart = fallbackStart
            var gradientEnd = fallbackEnd
            var typedArray: TypedArray? = null
            try {
                typedArray = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.AiEnhanceGradientTextView
                )
                gradientStart = typedArray.getColor(R.styleable.AiEnhanceGradientTextView_aiGradientStart, fallbackStart)
                gradientEnd = typedArray.getColor(R.styleable.AiEnhanceGradientTextView_aiGradientEnd, fallbackEnd)
            } catch (_: Exception) {
            } finally {
                typedArray?.recycle()
            }
            return gradientStart to gradientEnd
        }
    }

}
