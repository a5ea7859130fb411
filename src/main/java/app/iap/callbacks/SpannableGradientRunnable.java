/*
 * Shows the first length characters of a string in a text view, painted with a two-color
 * horizontal gradient. The gradient starts at the text's first glyph and spans the width measured
 * for those characters. In right-to-left locales the start moves left by that width and the colors
 * are swapped. The code reads the view's layout, so it must run after the view has been laid out.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapVActivity;

import android.graphics.Color;
import android.text.SpannableString;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.device.LanguageUtils;
import app.media2.GradientTextSpan;

import log.LogUtil;

public final class SpannableGradientRunnable implements Runnable {
    public final String text;
    public final int length;
    public final AppCompatTextView textView;
    public final IapVActivity activity;

    public SpannableGradientRunnable(String text, int length, AppCompatTextView textView, IapVActivity activity) {
        this.text = text;
        this.length = length;
        this.textView = textView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String str = this.text;
        int intValue = this.length;
        TextView textView = this.textView;
        IapVActivity iapVActivity = this.activity;
        try {
            // Only the leading part of the text is shown, painted with the gradient.
            SpannableString spannableString = new SpannableString(str.subSequence(0, intValue));
            int[] iArr;
            // getLayout() is null before layout, and subSequence throws when length lies outside 0
            // to the text length. Either failure lands in the catch below.
            float primaryHorizontal = textView.getLayout().getPrimaryHorizontal(0);
            float measureText = textView.getPaint().measureText(spannableString.toString());
            if (LanguageUtils.INSTANCE.isRtlLocale(iapVActivity)) {
                // For example, a first glyph at x 300 with a width of 120 gives a start of 180 in
                // a right-to-left locale.
                primaryHorizontal -= measureText;
            }
            if (LanguageUtils.INSTANCE.isRtlLocale(iapVActivity)) {
                iArr = new int[]{Color.parseColor("#FFC76F"), Color.parseColor("#FFE6BF")};
            }
            else {
                iArr = new int[]{Color.parseColor("#FFE6BF"), Color.parseColor("#FFC76F")};
            }
            // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, which is inclusive at the span's start and
            // exclusive at its end.
            spannableString.setSpan(new GradientTextSpan(primaryHorizontal, measureText, new float[]{0.0f, 1.0f}, iArr), 0, spannableString.length(), 17);
            textView.setText(spannableString);
        }
        catch (Throwable th) {
            LogUtil.logError("isass", th);
            // On any failure the full, untruncated text is shown without styling.
            textView.setText(str);
        }
    }
}
