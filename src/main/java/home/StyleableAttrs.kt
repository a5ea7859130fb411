/*
 * Gathers the generated styleable arrays and attribute indices in one object so views read their
 * XML attributes through it. The arrays go to obtainStyledAttributes, and the indices pick entries
 * from the TypedArray it returns.
 */
package home

import ai.photo.enhancer.photoclear.R

/** Attribute sets of the app's custom views, read by index or by the named indices below. */
object StyleableAttrs {
    /** 0 cut-out bottom, 1 inset. */
    @JvmField
    val filterSelectedView: IntArray = R.styleable.FilterSelectedView

    /** 0 title text. */
    @JvmField
    val cropOptionTextView: IntArray = R.styleable.CropOptionTextView

    /**
     * 0 dot colour, 1 track colour, 2 track stroke width, 3 end dot radius, 4 start dot radius,
     * 5 selected index, 6 padding, 7 step count, 8 thumb colour, 9 thumb width, 10 ring colour,
     * 11 ring stroke width.
     */
    @JvmField
    val StepSeekBar: IntArray = R.styleable.StepSeekBar

    /**
     * Unlike the sets above, this one is read through the named indices below. Each index is an
     * entry position in this array, not an attribute id, so it is only valid on a TypedArray
     * obtained with this array.
     */
    @JvmField
    val enhanceCardAnimView: IntArray = R.styleable.EnhanceCardAnimView
    /**
     * The index values come from the build, so these fields stay right when attributes are added
     * or reordered, while number lists like the ones above would need editing by hand.
     */
    @JvmField val enhanceCardAnimView_bitmap_scale = R.styleable.EnhanceCardAnimView_ecav_bitmap_scale
    @JvmField val enhanceCardAnimView_aspect_ratio = R.styleable.EnhanceCardAnimView_ecav_aspect_ratio
    @JvmField val enhanceCardAnimView_progress = R.styleable.EnhanceCardAnimView_ecav_progress
    /**
     * The before and after images form a pair, and each has its own label group further down.
     */
    @JvmField val enhanceCardAnimView_before_image = R.styleable.EnhanceCardAnimView_ecav_before_image
    @JvmField val enhanceCardAnimView_after_image = R.styleable.EnhanceCardAnimView_ecav_after_image
    /**
     * The six label settings from here to the vertical padding have no before or after prefix, so
     * they are not tied to one label.
     */
    @JvmField val enhanceCardAnimView_labelTextAppearance = R.styleable.EnhanceCardAnimView_ecav_labelTextAppearance
    @JvmField val enhanceCardAnimView_labelTextColor = R.styleable.EnhanceCardAnimView_ecav_labelTextColor
    @JvmField val enhanceCardAnimView_labelTextSize = R.styleable.EnhanceCardAnimView_ecav_labelTextSize
    @JvmField val enhanceCardAnimView_labelBackground = R.styleable.EnhanceCardAnimView_ecav_labelBackground
    @JvmField val enhanceCardAnimView_labelPaddingHorizontal = R.styleable.EnhanceCardAnimView_ecav_labelPaddingHorizontal
    @JvmField val enhanceCardAnimView_labelPaddingVertical = R.styleable.EnhanceCardAnimView_ecav_labelPaddingVertical
    @JvmField val enhanceCardAnimView_gradientWidth = R.styleable.EnhanceCardAnimView_ecav_gradientWidth
    /**
     * The before label has its text, a position and four margins; the after group below repeats
     * the same six entries.
     */
    @JvmField val enhanceCardAnimView_beforeLabelText = R.styleable.EnhanceCardAnimView_ecav_beforeLabelText
    @JvmField val enhanceCardAnimView_beforeLabelPosition = R.styleable.EnhanceCardAnimView_ecav_beforeLabelPosition
    @JvmField val enhanceCardAnimView_beforeLabelMarginTop = R.styleable.EnhanceCardAnimView_ecav_beforeLabelMarginTop
    @JvmField val enhanceCardAnimView_beforeLabelMarginBottom = R.styleable.EnhanceCardAnimView_ecav_beforeLabelMarginBottom
    @JvmField val enhanceCardAnimView_beforeLabelMarginStart = R.styleable.EnhanceCardAnimView_ecav_beforeLabelMarginStart
    @JvmField val enhanceCardAnimView_beforeLabelMarginEnd = R.styleable.EnhanceCardAnimView_ecav_beforeLabelMarginEnd
    @JvmField val enhanceCardAnimView_afterLabelText = R.styleable.EnhanceCardAnimView_ecav_afterLabelText
    @JvmField val enhanceCardAnimView_afterLabelPosition = R.styleable.EnhanceCardAnimView_ecav_afterLabelPosition
    @JvmField val enhanceCardAnimView_afterLabelMarginTop = R.styleable.EnhanceCardAnimView_ecav_afterLabelMarginTop
    @JvmField val enhanceCardAnimView_afterLabelMarginBottom = R.styleable.EnhanceCardAnimView_ecav_afterLabelMarginBottom
    @JvmField val enhanceCardAnimView_afterLabelMarginStart = R.styleable.EnhanceCardAnimView_ecav_afterLabelMarginStart
    @JvmField val enhanceCardAnimView_afterLabelMarginEnd = R.styleable.EnhanceCardAnimView_ecav_afterLabelMarginEnd
}
