/*
 * Sticker whose content is a StrokeTextView inside a RelativeLayout, styled from an IMGText model.
 * setImgText turns the model into view state: case-transformed text, fill, stroke and background
 * colors with their alphas, alignment, spacing, a cached typeface and shadow geometry. Measurement
 * keeps the sticker at least as wide as its widest single character plus padding, and caps it at
 * the screen width or at maxContentWidth. On save, the model is written as JSON into the state's
 * label together with the view's index in its parent. On restore, that JSON is parsed and passed
 * back through setImgText.
 */
package app.sticker2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.Hashtable;

import ai.photo.enhancer.photoclear.R;
import app.image2.TypefaceCache;
import app.context.AppContextHolder;
import me.selnotec.imaging.core.IMGText;

public final class TextSticker extends StickerContainer {
    /**
     * Shared by all instances. -1 means unset, and initView replaces any non-positive value with
     * 24 before calling super.initView.
     */
    public static float defaultTextSize = -1.0f;

    public StrokeTextView textView;
    /**
     * May be null until setImgText or getImgText assigns it.
     */
    public IMGText _imgText;

    @Override
    public float getContentChildScaleX() { return textView.getScaleX(); }
    @Override
    public final boolean isTextSticker() { return true; }

    /** Trims the text and applies the configured case transform. */
    private String getDisplayText() {
        // Null or empty text becomes "", which skips the case transform below.
        String text = TextUtils.isEmpty(_imgText.getText()) ? "" : _imgText.getText().trim();

        if (_imgText.isTextCaseEnable && !TextUtils.isEmpty(text)) {
            // textCase 1 converts to upper case and 2 to lower case. Case 3 capitalises the first
            // character and lowercases the rest, so "hELLO wORLD" becomes "Hello world". Any other
            // value leaves the text unchanged.
            switch (_imgText.textCase) {
                case 3:
                    text = text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
                    break;
                case 1:
                    text = text.toUpperCase();
                    break;
                case 2:
                    text = text.toLowerCase();
                    break;
            }
        }
        return text;
    }

    // ── Measurement ──────────────────────────────────────────────────────────

    private int getMaxSingleCharWidth() {
        // Without a paint, falls back to 32dp rounded to the nearest pixel; for example, density
        // 1.5 gives 48.5, which truncates to 48.
        if (textView == null || textView.getPaint() == null) {
            Resources r = AppContextHolder.get().getResources();
            return (int) (r.getDisplayMetrics().density * 32.0f + 0.5f);
        }
        Resources r = AppContextHolder.get().getResources();
        int def = (int) (r.getDisplayMetrics().density * 32.0f + 0.5f);
        // With a paint, returns the larger of 32dp and the measured width of one CJK ideograph,
        // which then serves as the width floor.
        return Math.max(def, (int) textView.getPaint().measureText("一"));
    }

    @Override
    public int getSuggestedMinimumWidth() {
        return Math.max(super.getSuggestedMinimumWidth(), computeContentWidth());
    }

    @Override
    public final int computeContentWidth() {
        int topWidth = getMaxSingleCharWidth();
        // Each UTF-16 char is measured on its own, so the result is the widest single character,
        // not the whole line. With padding 10, glyphs up to 40px and an 88px floor, it returns
        // 2*10+88 = 108.
        String str = textView.getText().toString();
        for (int i = 0; i < str.length(); i++) {
            topWidth = Math.max(topWidth,
                    (int) textView.getPaint().measureText(str.substring(i, i + 1)));
        }
        return this.contentPadding * 2 + topWidth;
    }

    @Override
    public final int getHorizontalPadding() { return this.contentPadding * 2; }
    @Override
    public final int measureExact(int widthMeasureSpec) {
        // Keeps the given size but switches the mode to UNSPECIFIED (0).
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), 0);
    }

    @Override
    public final int measureAtMost(int widthMeasureSpec) {
        // Uses the display width, lowered to maxContentWidth when that is positive.
        // Integer.MIN_VALUE is the AT_MOST mode bits. Without a context the width is 0.
        Context context = getContext();
        int screenW = 0;
        if (context != null) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenW = size.x;
        }
        return MeasureSpec.makeMeasureSpec(
                this.maxContentWidth > 0 ? Math.min(screenW, this.maxContentWidth) : screenW,
                Integer.MIN_VALUE);
    }

    // ── State ────────────────────────────────────────────────────────────────

    @Override
    public final void onRestoreInstanceState(Parcelable savedState) {
        // An empty label, or a null result from fromJsonString, leaves the current model
        // unchanged.
        super.onRestoreInstanceState(savedState);
        if (savedState instanceof ImageSavedState) {
            ImageSavedState imageSavedState = (ImageSavedState) savedState;
            if (!TextUtils.isEmpty(imageSavedState.label)) {
                IMGText imgText = IMGText.fromJsonString(imageSavedState.label.toString());
                if (imgText != null) setImgText(imgText);
            }
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        ImageSavedState imageSavedState = (ImageSavedState) super.onSaveInstanceState();
        // A missing model is saved as an empty label, which restore then skips.
        imageSavedState.label = _imgText != null ? _imgText.toJsonString() : "";
        imageSavedState.index = getParentLevel();
        return imageSavedState;
    }

    private int getParentLevel() {
        int level = 0;
        ViewParent parent = getParent();
        // Returns the view's position among its parent's children, or 0 when the parent is not a
        // ViewGroup.
        if (parent instanceof ViewGroup) level = ((ViewGroup) parent).indexOfChild(this);
        return level;
    }

    // ── Initialization ───────────────────────────────────────────────────────

    @Override
    public final void initView(Context context) {
        if (defaultTextSize <= 0.0f) defaultTextSize = 24.0f;
        super.initView(context);
        // Text stickers hide the right-top control.
        getRightTopView().setVisibility(View.GONE);
    }

    // ── Text Appearance ──────────────────────────────────────────────────────

    @Override
    public void setStickerAlpha(float f) { setAlpha(f); }
    @Override
    public IMGText getImgText() {
        // Lazily creates an empty model, so callers never receive null.
        if (this._imgText == null) this._imgText = new IMGText("", -1);
        return this._imgText;
    }

    @Override
    public void setImgText(IMGText imgText) {
        this._imgText = imgText;
        if (textView != null) {
            String finalText = getDisplayText();

            // Emoji ranges are detected by scanning finalText inside setDisplayText().
            textView.setDisplayText(finalText);

            // Each alpha field runs from 0 to 1. It is scaled to 0–255 and applied through
            // ColorDrawable, and the combined color is read back with getColor().
            ColorDrawable colorDrawable = new ColorDrawable(this._imgText.getColor());
            colorDrawable.setAlpha((int) (this._imgText.alpha * 255.0f));
            // applyingTempColor is false here, so this call also updates the stored textColor used
            // by the fill pass.
            textView.setTextColor(colorDrawable.getColor());

            ColorDrawable colorDrawable2 = new ColorDrawable(this._imgText.strokeColor);
            colorDrawable2.setAlpha((int) (this._imgText.strokeAlpha * 255.0f));
            textView.strokeColor = colorDrawable2.getColor();
            textView.strokeWidth = this._imgText.strokeWidth;
            textView.invalidate();

            ColorDrawable colorDrawable3 = new ColorDrawable(this._imgText.backgroundColor);
            colorDrawable3.setAlpha((int) (this._imgText.backgroundAlpha * 255.0f));
            textView.setBackground(colorDrawable3);

            // Alignment values other than 0, 1 or 2 leave the current alignment as it is.
            switch (this._imgText.textAlignment) {
                case 1:
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    break;
                case 0:
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    break;
                case 2:
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                    break;
            }

            float textSpacing = this._imgText.textSpacing;
            // Values just around 30 are moved off it: for example, 29.8 and 30.0 become 29.5, and
            // 30.2 becomes 30.5.
            if (textSpacing > 29.5f && textSpacing <= 30.0f) {
                textSpacing = 29.5f;
            } else if (textSpacing > 30.0f && textSpacing < 30.5f) {
                textSpacing = 30.5f;
            }
            // Letter spacing is given in ems, so the value is divided by the text size in pixels.
            // For example, 30.5 with 61px text gives 0.5.
            textView.setLetterSpacing(textSpacing / textView.getTextSize());
            // Adds lineSpacing pixels between lines while keeping the multiplier at 1.
            textView.setLineSpacing(this._imgText.lineSpacing, 1.0f);

            if (!TextUtils.isEmpty(this._imgText.typeFacePath)) {
                Context context = getContext();
                String typeFacePath = this._imgText.typeFacePath;
                Hashtable<String, Typeface> cache = TypefaceCache.cache;
                Typeface typeface;
                // The cache is checked once without the lock and again inside it, so only one
                // thread creates a given typeface. If loading fails, nothing is cached and
                // typeface is null, the same value used below when no path is set.
                if (cache.containsKey(typeFacePath)) {
                    typeface = cache.get(typeFacePath);
                } else {
                    synchronized (cache) {
                        if (!cache.containsKey(typeFacePath)) {
                            try {
                                cache.put(typeFacePath,
                                        TypefaceCache.isFilePath(typeFacePath)
                                                ? Typeface.createFromFile(typeFacePath)
                                                : Typeface.createFromAsset(context.getAssets(), typeFacePath));
                            } catch (Exception e) {
                                Log.e("Typefaces",
                                        "Could not get typeface '" + typeFacePath + "' because " + e.getMessage());
                                if (TypefaceCache.isFilePath(typeFacePath)) {
                                    // The failure callback runs only for file paths, not for asset
                                    // names.
                                    TypefaceCache.onLoadFailed(context, typeFacePath);
                                }
                            }
                        }
                        typeface = cache.get(typeFacePath);
                    }
                }
                textView.setTypeface(typeface);
            } else {
                textView.setTypeface(null);
            }

            int shadowColor = this._imgText.shadowColor;
            float shadowAlpha = this._imgText.shadowAlpha;
            float shadowBlur = this._imgText.shadowBlur;
            textView.shadowEnabled = this._imgText.isShadowEnable;
            // The angle in degrees becomes an x/y offset. For example, 90 degrees at distance 10
            // gives roughly (0, 10), which points down because y grows downward.
            double angle = Math.toRadians(this._imgText.shadowAngle);
            double distance = this._imgText.shadowDistance;
            textView.shadowOffset[0] = (float) (Math.cos(angle) * distance);
            textView.shadowOffset[1] = (float) (Math.sin(angle) * distance);
            // Below API 28 the blur is scaled as 0.6·blur+1.5, so a blur of 10 gives 7.5.
            // Otherwise it is blur+0.1, which stays positive at 0.
            if (textView.legacyShadow) {
                textView.shadowRadius = shadowBlur * 0.6f + 1.5f;
            } else {
                textView.shadowRadius = shadowBlur + 0.1f;
            }
            // shadowAlpha multiplies the color's own alpha: alpha 200 with shadowAlpha 0.5 gives
            // 100.
            textView.shadowColor = Color.argb((int) (Color.alpha(shadowColor) * shadowAlpha),
                    Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor));
            textView.invalidate();
        }
    }

    // ── Layout ───────────────────────────────────────────────────────────────

    @Override
    public final View createContentView(Context context) {
        StrokeTextView view = new StrokeTextView(context);
        // Unit 2 is scaled pixels (sp).
        view.setTextSize(2, defaultTextSize);
        int padding = this.contentPadding;
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(-1);
        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // 16 is vertical centering.
        view.setGravity(16);
        // Measured before textView is pointed at the new view
        view.setMinWidth((padding * 2) + getMaxSingleCharWidth());
        textView = view;

        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(R.id.text_sticker_panel);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(
                this.horizontalMargin, this.verticalMargin,
                this.horizontalMargin, this.verticalMargin);
        layout.addView(textView, layoutParams);
        return layout;
    }

    @Override
    public View getRealContentView() { return textView; }
    @Override
    public void setContentChildScaleX(float scaleX) { textView.setScaleX(scaleX); }

    @Override
    public final void onStickerEdited(StickerContainer stickerContainer) {
        if (this._imgText != null) {
            // Edits are reported only once a model exists.
            this.getMStickerHelper().notifyEdited(this);
        }
    }

    public TextSticker(Context context) { super(context); }
}
