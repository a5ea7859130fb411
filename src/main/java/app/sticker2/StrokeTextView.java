/*
 * Text view that can draw its text three times in one frame: an optional shadow pass, an optional
 * outline pass and the normal fill. The outline is drawn into an offscreen layer in two steps. The
 * text is first stroked in the stroke color, then drawn filled with a DST_OUT xfermode that erases
 * the glyph interiors, so only the rim is left. setDisplayText marks runs of emoji with a span
 * that clears the shadow for those characters. invalidate() is ignored while onDraw runs, because
 * the text color changes made during drawing would otherwise request another frame.
 */
package app.sticker2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

public final class StrokeTextView extends AppCompatTextView {

    /**
     * In the second outline pass this mode erases the stroke already in the layer wherever the
     * filled text lands.
     */
    public final PorterDuffXfermode clearXfermode;

    // ── Emoji-range tracking ─────────────────────────────────────────────
    public final ArrayList<SpanRange> emojiRanges = new ArrayList<>();

    /**
     * The outline pass runs only when this value is positive and strokeColor is non-zero. A color
     * of 0 is fully transparent.
     */
    public float strokeWidth = 0f;
    public int textColor;
    public int strokeColor;

    public final RectF textBounds = new RectF();
    /**
     * Set just before a draw-time setTextColor call so that textColor keeps the user's color.
     * setTextColor resets the flag after every call.
     */
    public boolean applyingTempColor = false;
    public boolean shadowEnabled = false;
    public float shadowRadius;
    public int shadowColor;
    /**
     * False only while onDraw runs; see invalidate().
     */
    public boolean invalidateAllowed = true;
    public final float[] shadowOffset = new float[2];
    /**
     * TextSticker uses a different shadow radius formula when this is true, that is, on API levels
     * below 28.
     */
    public final boolean legacyShadow = Build.VERSION.SDK_INT < 28;

    public StrokeTextView(Context context) {
        super(context, null, 0);
        getPaint().setAntiAlias(true);
        // Transparent base shadow layer; the visible shadow is drawn in onDraw()
        setShadowLayer(25f, 0f, 0f, 0);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    /**
     * Calls setText() with shadow suppression applied over the emoji ranges of caseText.
     */
    public void setDisplayText(CharSequence caseText) {
        // 1. Scan the text for emoji ranges
        emojiRanges.clear();
        if (caseText != null) {
            int len = caseText.length();
            int i = 0;
            // The loop walks by code point, so surrogate pairs are never split. A run of
            // consecutive emoji code points becomes one range; for example, "a😀😀b" yields the
            // single range [1,5).
            while (i < len) {
                int cp = Character.codePointAt(caseText, i);
                int cpLen = Character.charCount(cp);
                if (isEmoji(cp)) {
                    int end = i + cpLen;
                    while (end < len) {
                        int nextCp = Character.codePointAt(caseText, end);
                        if (isEmoji(nextCp)) end += Character.charCount(nextCp);
                        else break;
                    }
                    SpanRange range = new SpanRange();
                    range.start = i;
                    range.end = end;
                    emojiRanges.add(range);
                    i = end;
                } else {
                    i += cpLen;
                }
            }
        }

        // 2. Apply NoShadowSpan over emoji ranges if any were found
        if (!emojiRanges.isEmpty()) {
            // Spans are built only when emoji were found. Otherwise the plain text is set with the
            // same buffer type.
            SpannableString spannable = new SpannableString(caseText);
            for (SpanRange range : emojiRanges) {
                spannable.setSpan(
                        new NoShadowSpan(),
                        range.start,
                        range.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            setText(spannable, BufferType.SPANNABLE);
        } else {
            setText(caseText, BufferType.SPANNABLE);
        }
    }

    /**
     * Changes the drawing color without overwriting the stored textColor.
     */
    private void setTempTextColor(int color) {
        applyingTempColor = true;
        setTextColor(color);
    }

    @Override
    public final void invalidate() {
        if (invalidateAllowed) {
            super.invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            // Cleared before any paint or color change, so the invalidations those calls cause are
            // dropped. The finally block restores it even if drawing throws.
            invalidateAllowed = false;

            // The shadow gets its own pass in the real text color. It is then cleared so that the
            // stroke and fill passes draw without it.
            if (shadowEnabled) {
                canvas.save();
                TextPaint paint = getPaint();
                paint.setShadowLayer(shadowRadius, shadowOffset[0], shadowOffset[1], shadowColor);
                super.onDraw(canvas);
                paint.clearShadowLayer();
                canvas.restore();
            }

            TextPaint paint2 = getPaint();
            if (strokeWidth > 0 && strokeColor != 0) {
                canvas.save();
                paint2.setStyle(Paint.Style.FILL_AND_STROKE);
                paint2.setXfermode(null);
                // The layer covers only textBounds, which onSizeChanged sets to the view's size.
                // Any outline drawn outside the view's area is clipped.
                canvas.saveLayer(textBounds, null, Canvas.ALL_SAVE_FLAG);
                paint2.setStrokeJoin(Paint.Join.ROUND);
                paint2.setStrokeMiter(2.6f);
                setTempTextColor(strokeColor);
                paint2.setStrokeWidth(strokeWidth);
                super.onDraw(canvas);
                paint2.setStyle(Paint.Style.FILL);
                // -1 is opaque white. DST_OUT uses only the source alpha, so this fill pass cuts
                // the glyph shapes out of the stroke and leaves a ring.
                setTempTextColor(-1);
                paint2.setStrokeWidth(0.0f);
                paint2.setXfermode(clearXfermode);
                super.onDraw(canvas);
                // Two restores match the save() and saveLayer() calls. The first restore
                // composites the ring onto the canvas.
                canvas.restore();
                canvas.restore();
            }
            paint2.setXfermode(null);
            // The final fill pass uses the stored color and sits inside the ring left by the
            // outline pass.
            setTextColor(textColor);
            super.onDraw(canvas);
        } finally {
            invalidateAllowed = true;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the outline layer bounds in step with the view size.
        textBounds.set(0, 0, w, h);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Draw-time calls keep textColor unchanged. Every other call records the color as the one
        // the fill pass will use.
        if (!applyingTempColor) {
            textColor = color;
        }
        applyingTempColor = false;
    }

    // ── Emoji helpers ────────────────────────────────────────────────────────

    /**
     * Holder for an emoji range [start, end) found by setDisplayText().
     */
    public static final class SpanRange {
        public int start;
        public int end;
    }

    /**
     * Compares a code point against fixed Unicode ranges: the supplementary emoji planes block,
     * miscellaneous symbols and dingbats, variation selectors, the zero-width joiner and skin-tone
     * modifiers. Joiners and selectors therefore stay inside an emoji run.
     */
    public static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) ||
                (cp >= 0x2600  && cp <= 0x27BF)  ||
                (cp >= 0xFE00  && cp <= 0xFE0F)  ||
                cp == 0x200D ||
                (cp >= 0x1F3FB && cp <= 0x1F3FF);
    }

    // ── NoShadowSpan ─────────────────────────────────────────────────────────

    public static final class NoShadowSpan extends CharacterStyle {
        @Override
        public final void updateDrawState(TextPaint ds) {
            // Clears the shadow only for the characters under the span, so emoji are drawn without
            // the shadow in the shadow pass.
            ds.clearShadowLayer();
        }
    }
}
