package com.photo.ai.king;

/**
 * The app's resources under the package name an imported view was built with: the same ids,
 * read from the app's generated R.
 */
public final class R {
    public static final class color {
        public static final int white = ai.photo.enhancer.photoclear.R.color.white;
        public static final int color_33c363 = ai.photo.enhancer.photoclear.R.color.color_33c363;
    }

    public static final class styleable {
        public static final int[] CustomBubbleView = ai.photo.enhancer.photoclear.R.styleable.CustomBubbleView;
        public static final int CustomBubbleView_arrowAbsoluteX = ai.photo.enhancer.photoclear.R.styleable.CustomBubbleView_arrowAbsoluteX;
        public static final int CustomBubbleView_arrowPositionMode = ai.photo.enhancer.photoclear.R.styleable.CustomBubbleView_arrowPositionMode;
        public static final int CustomBubbleView_arrowRatio = ai.photo.enhancer.photoclear.R.styleable.CustomBubbleView_arrowRatio;
        public static final int CustomBubbleView_arrowSide = ai.photo.enhancer.photoclear.R.styleable.CustomBubbleView_arrowSide;
        public static final int CustomBubbleView_arrowWidth = ai.photo.enhancer.photoclear.R.styleable.CustomBubbleView_arrowWidth;
        public static final int CustomBubbleView_bgColor = ai.photo.enhancer.photoclear.R.styleable.CustomBubbleView_bgColor;
        public static final int CustomBubbleView_cornerRadius = ai.photo.enhancer.photoclear.R.styleable.CustomBubbleView_cornerRadius;
        public static final int CustomBubbleView_drawStyle = ai.photo.enhancer.photoclear.R.styleable.CustomBubbleView_drawStyle;
        public static final int CustomBubbleView_strokeColor = ai.photo.enhancer.photoclear.R.styleable.CustomBubbleView_strokeColor;
        public static final int CustomBubbleView_strokeWidth = ai.photo.enhancer.photoclear.R.styleable.CustomBubbleView_strokeWidth;
    }
}
