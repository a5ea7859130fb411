package home

import ai.photo.enhancer.photoclear.R

/** The styleable attribute arrays and indices of the card and filter views. */
object StyleableAttrs {
    @JvmField val enhanceCardAnimView: IntArray = R.styleable.enhanceCardAnimView
    @JvmField val enhanceCardAnimView_afterLabelMarginBottom = R.styleable.enhanceCardAnimView_afterLabelMarginBottom
    @JvmField val enhanceCardAnimView_afterLabelMarginEnd = R.styleable.enhanceCardAnimView_afterLabelMarginEnd
    @JvmField val enhanceCardAnimView_afterLabelMarginStart = R.styleable.enhanceCardAnimView_afterLabelMarginStart
    @JvmField val enhanceCardAnimView_afterLabelMarginTop = R.styleable.enhanceCardAnimView_afterLabelMarginTop
    @JvmField val enhanceCardAnimView_afterLabelPosition = R.styleable.enhanceCardAnimView_afterLabelPosition
    @JvmField val enhanceCardAnimView_afterLabelText = R.styleable.enhanceCardAnimView_afterLabelText
    @JvmField val enhanceCardAnimView_after_image = R.styleable.enhanceCardAnimView_after_image
    @JvmField val enhanceCardAnimView_aspect_ratio = R.styleable.enhanceCardAnimView_aspect_ratio
    @JvmField val enhanceCardAnimView_beforeLabelMarginBottom = R.styleable.enhanceCardAnimView_beforeLabelMarginBottom
    @JvmField val enhanceCardAnimView_beforeLabelMarginEnd = R.styleable.enhanceCardAnimView_beforeLabelMarginEnd
    @JvmField val enhanceCardAnimView_beforeLabelMarginStart = R.styleable.enhanceCardAnimView_beforeLabelMarginStart
    @JvmField val enhanceCardAnimView_beforeLabelMarginTop = R.styleable.enhanceCardAnimView_beforeLabelMarginTop
    @JvmField val enhanceCardAnimView_beforeLabelPosition = R.styleable.enhanceCardAnimView_beforeLabelPosition
    @JvmField val enhanceCardAnimView_beforeLabelText = R.styleable.enhanceCardAnimView_beforeLabelText
    @JvmField val enhanceCardAnimView_before_image = R.styleable.enhanceCardAnimView_before_image
    @JvmField val enhanceCardAnimView_bitmap_scale = R.styleable.enhanceCardAnimView_bitmap_scale
    @JvmField val enhanceCardAnimView_gradientWidth = R.styleable.enhanceCardAnimView_gradientWidth
    @JvmField val enhanceCardAnimView_labelBackground = R.styleable.enhanceCardAnimView_labelBackground
    @JvmField val enhanceCardAnimView_labelPaddingHorizontal = R.styleable.enhanceCardAnimView_labelPaddingHorizontal
    @JvmField val enhanceCardAnimView_labelPaddingVertical = R.styleable.enhanceCardAnimView_labelPaddingVertical
    @JvmField val enhanceCardAnimView_labelTextAppearance = R.styleable.enhanceCardAnimView_labelTextAppearance
    @JvmField val enhanceCardAnimView_labelTextColor = R.styleable.enhanceCardAnimView_labelTextColor
    @JvmField val enhanceCardAnimView_labelTextSize = R.styleable.enhanceCardAnimView_labelTextSize
    @JvmField val enhanceCardAnimView_progress = R.styleable.enhanceCardAnimView_progress
    @JvmField val filterSelectedView: IntArray = R.styleable.filterSelectedView
}
