/*
 * Draws a text view's glyphs with a horizontal gradient of 17 colors built from two attribute
 * colors, and also defines Slice and Span for applying a gradient to a text range. For one line,
 * or more than eight, applyShader builds a single shader on size or direction changes, or when a
 * draw finds a different width. For two to eight lines, every draw builds one shader per line and
 * clips to that line, so the gradient runs on. multiLineDrawn and lastShaderWidth signal when the
 * single shader must be rebuilt. Any failure turns the gradient off for good.
 */
package ai.photo.enhancer.photoclear.brarelor.widght

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import kotlin.math.max
import kotlin.math.pow

class GradientTextView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, android.R.attr.textViewStyle) {
    private val colors = try {
        GradientTextColors.readColors(context, attrs).let { (startColor, endColor) ->
            GradientTextColors.build(startColor, endColor)
        }
    } catch (_: Exception) {
        GradientTextColors.build(DEFAULT_GRADIENT_START, DEFAULT_GRADIENT_END)
    }
    private val isGradientEffectOpen = true
    private var gradientDisabled = false
    /**
     * The width the paint's current single shader was built for; the draw pass rebuilds only when
     * the wanted width differs.
     */
    private var lastShaderWidth = 0f
    /**
     * True after a per-line draw has left the paint holding the last line's shader, so the next
     * single-shader draw must rebuild it.
     */
    private var multiLineDrawn = false

    init {
        try {
            // Keeps the RGB but forces alpha opaque, because a shaded paint still applies the
            // paint's alpha.
            setTextColor(currentTextColor or 0xFF000000.toInt())
        } catch (_: Exception) {
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        refreshShader(w)
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        refreshShader(width)
    }

    /**
     * Invalidates only when a shader was actually built; an exception turns the gradient off.
     */
    private fun refreshShader(width: Int) {
        if (!isGradientEffectOpen || gradientDisabled || width <= 0) {
            return
        }
        try {
            if (applyShader(width.toFloat())) {
                invalidate()
            }
        } catch (_: Exception) {
            disableGradient()
        }
    }

    private fun applyShader(width: Float): Boolean {
        if (!isGradientEffectOpen || gradientDisabled || width <= 0f) {
            return false
        }
        // The gradient spans 1.03 × width and starts 1.6% before the text box. For a width of 100,
        // left to right runs from -1.6 to 101.4, and right to left from 101.6 to -1.4.
        val leftOffset = -0.016f * width
        val rightOffset = 1.014f * width
        return try {
            val shaderStart: Float
            val shaderEnd: Float
            if (layoutDirection == android.util.LayoutDirection.RTL) {
                shaderStart = width - leftOffset
                shaderEnd = width - rightOffset
            } else {
                shaderStart = leftOffset
                shaderEnd = rightOffset
            }
            paint.shader = LinearGradient(
                shaderStart,
                0f,
                shaderEnd,
                0f,
                colors,
                null,
                Shader.TileMode.CLAMP
            )
            lastShaderWidth = width
            true
        } catch (_: Exception) {
            disableGradient()
            false
        }
    }

    override fun onDraw(canvas: Canvas) {
        val saveCount = canvas.save()
        try {
            drawGradientLines(canvas)
            canvas.restoreToCount(saveCount)
        } catch (e: Exception) {
            try {
                canvas.restoreToCount(saveCount)
            } catch (_:Exception) {
            }
            // The fallback runs only if a shader was set; the plain redraw then uses the first
            // gradient color set by disableGradient.
            if (!gradientDisabled && paint.shader != null) {
                disableGradient()
                try {
                    super.onDraw(canvas)
                } catch (_:Exception) {
                }
            }
        }
    }

    private fun drawGradientLines(canvas: Canvas) {
        val activeLayout = layout
        val viewWidth = width
        if (!gradientDisabled && activeLayout != null && viewWidth > 0) {
            val lineCount = activeLayout.lineCount
            if (lineCount in 2..8) {
                // Draw each line clipped with its own shader so the gradient runs on across lines
                multiLineDrawn = true
                val isRtl = layoutDirection == android.util.LayoutDirection.RTL
                var totalLineWidth = 0f
                for (i in 0 until activeLayout.lineCount) {
                    totalLineWidth += activeLayout.getLineWidth(i)
                }
                val bitmapWidth = max(viewWidth * 1.0300001f, totalLineWidth)
                // This value is negative, so adding it (left to right) or subtracting it (right to
                // left) moves the start 1.6% of the view width outward.
                val overlap = viewWidth * -0.016f
                var previousLineEnd = 0f
                for (i in 0 until activeLayout.lineCount) {
                    val lineStart = if (isRtl) {
                        activeLayout.getLineRight(i)
                    } else {
                        activeLayout.getLineLeft(i)
                    }
                    val shaderStart: Float
                    val shaderEnd: Float
                    if (isRtl) {
                        shaderStart = lineStart + previousLineEnd - overlap
                        shaderEnd = shaderStart - bitmapWidth
                    } else {
                        shaderStart = lineStart - previousLineEnd + overlap
                        shaderEnd = shaderStart + bitmapWidth
                    }
                    paint.shader = LinearGradient(
                        shaderStart,
                        0f,
                        shaderEnd,
                        0f,
                        colors,
                        null,
                        Shader.TileMode.CLAMP
                    )
                    // The first clip starts at the view top and the last ends at the view bottom;
                    // middle lines are bounded by paddingTop plus the layout's line top and
                    // bottom.
                    val clipTop = if (i == 0) 0 else paddingTop + activeLayout.getLineTop(i)
                    val clipBottom = if (i == activeLayout.lineCount - 1) {
                        height
                    } else {
                        paddingTop + activeLayout.getLineBottom(i)
                    }
                    val lineSave = canvas.save()
                    canvas.clipRect(0, clipTop, viewWidth, clipBottom)
                    super.onDraw(canvas)
                    canvas.restoreToCount(lineSave)
                    previousLineEnd += activeLayout.getLineWidth(i)
                }
                return
            }
        }
        if (!gradientDisabled && viewWidth > 0) {
            // A single line wider than the view stretches the shader to the line's width
            var shaderWidth = 0f
            // Only a single finite line wider than the view widens the shader. Every other case,
            // including no layout or more than eight lines, uses the view width.
            if (activeLayout != null && activeLayout.lineCount == 1) {
                shaderWidth = activeLayout.getLineWidth(0)
            }
            if (!shaderWidth.isFinite() || !(shaderWidth > viewWidth)) {
                shaderWidth = viewWidth.toFloat()
            }
            // When the shader already matches, no new LinearGradient is created for this draw.
            if (multiLineDrawn || shaderWidth != lastShaderWidth) {
                multiLineDrawn = false
                applyShader(shaderWidth)
            }
        }
        super.onDraw(canvas)
    }

    private fun disableGradient() {
        gradientDisabled = true
        try {
            paint.shader = null
            // colors always holds 17 stops, so the text takes the first stop.
            setTextColor(colors.firstOrNull() ?: DEFAULT_GRADIENT_START)
        } catch (_: Exception) {
        }
    }

    private companion object {
        private const val DEFAULT_GRADIENT_START = 0xFFFFBF49.toInt()
        private const val DEFAULT_GRADIENT_END = 0xFFFF51E3.toInt()
    }

    private object GradientTextColors {
        /**
         * The 1.8 exponent keeps the stops near the start color longer. Each channel is truncated,
         * scaled by 0.94 and clamped, and alpha is dropped. At step 16, an end channel of 100
         * becomes 94.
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
         * Any resource or attribute failure keeps the fallback, or whatever was already read; an
         * obtained typed array is always recycled.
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


    /**
     * One line's part of a gradient range: its text, inclusive offsets, drawn width, colors and,
     * when the gradient runs across lines, the shared gradient's start and end points.
     */
    class Slice(
        val sliceContent: String,
        val startIndex: Int,
        val endIndex: Int,
        val specificWidth: Int,
        val gradientColor: IntArray,
        val gradientPositions: FloatArray?,
    ) {
        /**
         * Mutable and null by default; set it after construction to carry a shared start and end
         * point.
         */
        var points: Pair<android.graphics.Point, android.graphics.Point>? = null
    }

    /**
     * Paints its characters with a horizontal linear gradient between points, or across the
     * slice text's own width when there are none.
     */
    class Span(
        val text: String,
        val paint: android.text.TextPaint,
        val colors: IntArray,
        val positions: FloatArray?,
        val points: Pair<android.graphics.Point, android.graphics.Point>?,
    ) : android.text.style.CharacterStyle(), android.text.style.UpdateAppearance {
        /**
         * A new gradient is built on every appearance update. Missing points start at x 0 and end
         * at the text width as measured by the span's own paint, not tp. Null positions spread the
         * colors evenly, and CLAMP holds the end colors beyond the range.
         */
        override fun updateDrawState(tp: android.text.TextPaint?) {
            tp ?: return
            val startX = points?.first?.x?.toFloat() ?: 0f
            val endX = points?.second?.x?.toFloat() ?: paint.measureText(text)
            tp.shader = LinearGradient(startX, 0f, endX, 0f, colors, positions, Shader.TileMode.CLAMP)
        }
    }
}
