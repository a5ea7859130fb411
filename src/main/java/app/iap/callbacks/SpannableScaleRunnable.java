/*
 * Shows a whole string in a text view, with its first scaledLength characters resized by a
 * relative factor and every character painted with a two-color horizontal gradient. The gradient
 * starts at the first glyph's position and spans the width measured at the paint's base size. In
 * right-to-left locales the start moves left by that width and the colors are swapped. Any
 * failure, including a missing layout, falls back to the plain text.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapVActivity;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.device.LanguageUtils;
import app.media2.GradientTextSpan;

import log.LogUtil;

public final class SpannableScaleRunnable implements Runnable {
    public final String text;
    public final float scale;
    public final int scaledLength;
    public final AppCompatTextView textView;
    public final IapVActivity activity;

    public SpannableScaleRunnable(String text, float scale, int scaledLength, AppCompatTextView textView, IapVActivity activity) {
        this.text = text;
        this.scale = scale;
        this.scaledLength = scaledLength;
        this.textView = textView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String str = this.text;
        float fl = this.scale;
        int intValue = this.scaledLength;
        TextView textView = this.textView;
        IapVActivity iapVActivity = this.activity;
        try {
            // The leading part is resized; the whole text is painted with the gradient.
            SpannableString spannableString = new SpannableString(str);
            // For example, a scale of 1.5 with scaledLength 3 draws the first three characters at
            // 150 percent of the view's text size. A scaledLength past the text length throws and
            // reaches the catch.
            spannableString.setSpan(new RelativeSizeSpan(fl), 0, intValue, 17);
            int[] iArr;
            float primaryHorizontal = textView.getLayout().getPrimaryHorizontal(0);
            // Width is measured on the plain string, so the enlargement from the RelativeSizeSpan
            // is not part of the gradient width.
            float measureText = textView.getPaint().measureText(str);
            if (LanguageUtils.INSTANCE.isRtlLocale(iapVActivity)) {
                primaryHorizontal -= measureText;
            }
            if (LanguageUtils.INSTANCE.isRtlLocale(iapVActivity)) {
                iArr = new int[]{Color.parseColor("#FFC76F"), Color.parseColor("#FFE6BF")};
            }
            else {
                iArr = new int[]{Color.parseColor("#FFE6BF"), Color.parseColor("#FFC76F")};
            }
            // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, and the gradient covers the full string, not
            // just the resized part.
            spannableString.setSpan(new GradientTextSpan(primaryHorizontal, measureText, new float[]{0.0f, 1.0f}, iArr), 0, str.length(), 17);
            textView.setText(spannableString);
        }
        catch (Throwable th) {
            LogUtil.logError("isass", th);
            textView.setText(str);
        }
    }
}
