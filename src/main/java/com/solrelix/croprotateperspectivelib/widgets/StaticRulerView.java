/*
 * Draws a horizontal ruler of tickCount + 1 ticks spaced tickSpacing pixels apart, starting at
 * centerX and rising upward from tickBaseline. Every tenth tick from index 5 is drawn longer and
 * labelled. onMeasure adds tickCount × tickSpacing to the spec width and puts tick 0 at half that
 * spec width. This leaves a half-width margin at both ends, so either end tick can be scrolled to
 * the middle of a viewport of the spec width. Colors and text size come from styled attributes
 * with defaults, while minor ticks use a fixed color.
 */
package com.solrelix.croprotateperspectivelib.widgets;

import ai.photo.enhancer.photoclear.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import utils.DensityUtils;


import fonts.FontResources;

public class StaticRulerView extends View {
    /**
     * x of tick 0; it stays 0 until the first onMeasure.
     */
    public int centerX;
    public Paint indicatorPaint = new Paint(1);
    public final int indicatorStrokeWidth;
    public int indicatorColor;
    public TextPaint labelPaint = new TextPaint(1);
    public final int majorStrokeWidth;
    public Paint majorTickPaint = new Paint(1);
    public final int majorTickLength;
    public int majorTickColor;
    public final int minorStrokeWidth;
    public final int minorTickLength;
    public boolean showLabels = true;
    /**
     * Pixel gap between ticks; ScrollRulerView truncates it to int when it converts values to
     * scroll positions.
     */
    public float tickSpacing;
    /**
     * Counts intervals, not ticks: 90 draws 91 ticks, and the label at index i is i − 45.
     */
    public int tickCount = 90;
    public Paint tickPaint = new Paint(1);
    public final int tickBaseline;
    public float textSize;
    public int textColor;

    public StaticRulerView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);

        // Set default properties from attributes.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RulerView);

        array.getBoolean(2, false);
        showLabels = array.getBoolean(1, true);
        textSize = array.getDimension(5, getResources().getDimension(R.dimen.cm_sp_12));
        textColor = array.getColor(3, Color.parseColor("#898790"));
        indicatorColor = array.getColor(0, Color.parseColor("#898790"));
        majorTickColor = array.getColor(4, Color.parseColor("#898790"));

        // Recycled once every attribute has been read; the array must not be used afterwards.
        array.recycle();

        tickSpacing = getResources().getDimensionPixelSize(R.dimen.cm_dp_10);
        minorTickLength = getResources().getDimensionPixelSize(R.dimen.cm_dp_8);
        majorTickLength = getResources().getDimensionPixelSize(R.dimen.cm_dp_10);
        tickBaseline = getResources().getDimensionPixelSize(R.dimen.cm_dp_20);

        Scroller mScroller = new Scroller(context);
        Rect mIndicatorRect = new Rect();

        minorStrokeWidth = DensityUtils.dp2px(context, 1f);
        majorStrokeWidth = DensityUtils.dp2px(context, 1f);
        indicatorStrokeWidth = DensityUtils.dp2px(context, 2f);

        tickPaint.setColor(Color.parseColor("#434345"));
        tickPaint.setAntiAlias(true);
        tickPaint.setDither(true);
        tickPaint.setStrokeWidth(minorStrokeWidth);
        tickPaint.setStyle(Paint.Style.STROKE);

        majorTickPaint.setColor(majorTickColor);
        majorTickPaint.setAntiAlias(true);
        majorTickPaint.setDither(true);
        majorTickPaint.setStrokeWidth(majorStrokeWidth);
        majorTickPaint.setStyle(Paint.Style.STROKE);

        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setDither(true);
        indicatorPaint.setStrokeWidth(indicatorStrokeWidth);
        indicatorPaint.setStyle(Paint.Style.STROKE);

        labelPaint.setTextSize(textSize);
        labelPaint.setColor(textColor);
        Typeface typeface = FontResources.getFont(context, R.font.poppins_medium);
        labelPaint.setTypeface(typeface);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int index = 0; index <= tickCount; index++) {
            float x = centerX + index * tickSpacing;
            // With tickCount 90 this picks indices 5, 15, …, 85, whose labels run from −40 to 40
            // in steps of 10; index 45 is labelled 0.
            if ((index + 5) % 10 == 0) {
                canvas.drawLine(x, tickBaseline - majorTickLength, x, tickBaseline, majorTickPaint);
                if (showLabels) {
                    String label = String.valueOf(index - tickCount / 2);
                    float textWidth = labelPaint.measureText(label);
                    // The text is centered on its tick, and its baseline sits on the view's bottom
                    // edge.
                    canvas.drawText(label, x - textWidth / 2, getHeight(), labelPaint);
                }
            } else {
                canvas.drawLine(x, tickBaseline - minorTickLength, x, tickBaseline, tickPaint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // A zero spec size falls back to the parent's measured width; the parent must be a View or
        // the cast throws.
        if (widthSize == 0) {
            widthSize = ((View) getParent()).getMeasuredWidth();
        }
        centerX = widthSize / 2;
        // For example, width 1000 and tickSpacing 20 give 1000 + 1800 = 2800, with tick 0 at 500
        // and tick 90 at 2300, so 500 px remain on each side. The spec's mode and limit are
        // ignored.
        int measuredWidth = widthSize + (int) (tickCount * tickSpacing);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, heightSize);
    }

    /**
     * Affects only the label text; the tick paints have no typeface.
     */
    public void setTypeface(Typeface typeface) {
        labelPaint.setTypeface(typeface);
        invalidate();
    }

}
