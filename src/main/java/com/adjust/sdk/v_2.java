/*
 * Runnable with two constructors that decide what run() does. One defers adding a global callback
 * parameter, a text/value pair, on an ActivityHandler. The other replaces a text view's contents
 * with a SpannableString carrying a GradientTextSpan, and falls back to the plain text if anything
 * throws.
 */
package com.adjust.sdk;

import log.LogUtil;

import android.graphics.Color;
import android.text.SpannableString;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import app.media2.GradientTextSpan;

import app.device.LanguageUtils;

import app.purchase.InfoDialog;

/**
 * Each constructor fixes the action: 0 forwards to ActivityHandler, 1 paints the text with a
 * gradient. Field d holds a String for 0 and an InfoDialog for 1.
 */
public final class v_2 implements Runnable {
    public final Object d;
    public final String b;
    /**
     * Holds the ActivityHandler for action 0 and the AppCompatTextView for action 1.
     */
    public final Object c;
    public final int a;

    public v_2(String text, String extra, ActivityHandler activityHandler) {
        this.a = 0;
        this.c = activityHandler;
        this.b = text;
        this.d = extra;
    }

    public v_2(String text, AppCompatTextView appCompatTextView, InfoDialog helper) {
        this.a = 1;
        this.b = text;
        this.c = appCompatTextView;
        this.d = helper;
    }

    @Override
    public final void run() {
        Object host = this.d;
        Object view = this.c;
        String text = this.b;
        // Only 0 and 1 are ever stored, because a is final and set solely by the two constructors.
        switch (this.a) {
            case 0:
                ((ActivityHandler) view).addGlobalCallbackParameterI(text, (String) host);
                return;
            default:
                TextView textView = (AppCompatTextView) view;
                FragmentActivity fragmentActivity = ((InfoDialog) host).getActivity();
                try {
                    SpannableString spannableString = new SpannableString(text);
                    // This is the x offset of character 0 in the laid-out text, used as the
                    // gradient's starting position.
                    float primaryHorizontal = textView.getLayout().getPrimaryHorizontal(0);
                    float measureText = textView.getPaint().measureText(spannableString.toString());
                    // In right-to-left locales the start moves left by the measured text width;
                    // for example, a start of 300 with a width of 120 becomes 180.
                    if (LanguageUtils.INSTANCE.isRtlLocale(fragmentActivity)) {
                        primaryHorizontal -= measureText;
                    }
                    int[] colors = LanguageUtils.INSTANCE.isRtlLocale(fragmentActivity) ? new int[]{Color.parseColor("#FFC76F"), Color.parseColor("#FFE6BF")} : new int[]{Color.parseColor("#FFE6BF"), Color.parseColor("#FFC76F")};
                    // The span covers the whole string, from index 0 to its length, with colour
                    // stops at 0 and 1.
                    spannableString.setSpan(new GradientTextSpan(primaryHorizontal, measureText, new float[]{0.0f, 1.0f}, colors), 0, spannableString.length(), 17);
                    textView.setText(spannableString);
                    return;
                } catch (Throwable error) {
                    LogUtil.logError("aass", error);
                    textView.setText(text);
                    return;
                }
        }
    }
}
