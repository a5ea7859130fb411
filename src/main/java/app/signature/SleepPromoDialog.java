/*
 * Shows a full-screen dialog with a gradient card, a header logo and title, three text lines and
 * two buttons, with a CloudView floating over the card's top edge. showIfEnabled is the entry
 * point: it reads a boolean from SharedPreferences and builds the dialog only when that flag is
 * false. onCreate sets up the window, then showMainView builds the whole view tree in code. Both
 * buttons end in dismiss, which cancels the float animation and writes true to SharedPreferences;
 * the yes button first starts an activity for a URL.
 */
package app.signature;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class SleepPromoDialog extends Dialog {

    /**
     * Each color is decoded from a fixed range and parsed once per instance at construction;
     * Color.parseColor throws IllegalArgumentException if a decoded string is not a color it
     * accepts.
     */
    private final int BG_TOP       = Color.parseColor(decodeString(0, 7, 3546));
    private final int BG_BOTTOM    = Color.parseColor(decodeString(7, 14, 9960));
    private final int TEXT_PRIMARY = Color.parseColor(decodeString(14, 21, 2849));
    private final int TEXT_SECONDARY = Color.parseColor(decodeString(21, 28, 2543));
    private final int ACCENT_COLOR = Color.parseColor(decodeString(28, 35, 7007));
    private final int GLASS_BOX    = Color.parseColor(decodeString(35, 44, 780));

    /**
     * Flat table of character codes; each decodeString call names a start index, an end index and
     * a key, so the index ranges in every call must be kept in step if entries are added or
     * removed.
     */
    private static short[] encodedChars={3577, 3563, 3483, 3562, 3484, 3560, 3487, 9931, 9946, 9900, 9945, 9898, 9948, 9897,
            2818, 2919, 2919, 2919, 2915, 2916, 2912, 2508, 2476, 2519, 2477, 2519, 2473, 2473, 7036, 6937, 6937, 6939,
            7016, 7023, 7023, 815, 831, 828, 842, 842, 842, 842, 842, 842, 32031, 32061, 32054, 32054, 32055, 32054,
            32114, 32016, 32043, 32104, 32114, 32026, 32055, 32063, 32051, 32060, 32038, 32114, -23185, -24074, 28798,
            28787, 28795, 28790, 28789, 28797, 28741, 28777, 28786, 28789, 28781, 28788, 5714, 5725, 5719, 5697, 5724,
            5722, 5719, 5661, 5722, 5725, 5703, 5718, 5725, 5703, 5661, 5714, 5712, 5703, 5722, 5724, 5725, 5661, 5733,
            5754, 5750, 5732, 13354, 13347, 13358, 13346, 13344, 13355, 13372, 13409, 13375, 13345, 13352, 720, 761,
            756, 760, 762, 753, 742, 693, 730, 755, 755, 764, 758, 764, 756, 761, 693, -9559, -8787, 15318, 15348,
            15359, 15359, 15358, 15359, 15291, 15321, 15330, 15265, 15291, 15315, 15358, 15350, 15354, 15349, 15343,
            15291, -7258, -6337, -1616, -856, 8621, 8651, 8684, 8702, 8697, 8680, 8702, 8697, 8609, 8621, 8670, 8684,
            8683, 8680, 8702, 8697, 8621, 8619, 8621, 8670, 8697, 8684, 8687, 8673, 8680, 8621, 8640, 8674, 8681, 8702,
            8621, 8674, 8675, 8621, 8648, 8684, 8703, 8697, 8677, 8621, 8621, -1615, -381, 15525, 15498, 15488, 15556,
            15500, 15499, 15508, 15489, 15490, 15505, 15496, 15496, 15517, 15556, 15504, 15500, 15489, 15556, 15493,
            15508, 15508, 15496, 15501, 15495, 15493, 15504, 15501, 15499, 15498, 15556, 15533, 15556, 15508, 15510,
            15499, 15506, 15501, 15488, 15489, 15556, 15500, 15489, 15496, 15508, 15511, 15556, 15517, 15499, 15505,
            15556, 15493, 15496, 15496, -6950, -7788, -1548, -699, 8681, 8584, 8621, 8612, 8608, 8615, 8691, 8681, 8585,
            8620, 8613, 8616, 8612, 8614, 8621, 8634, 12121, 12060, 12060, 12063, 12056, 12109, 12060, 11908, 11942,
            11945, 11940, 11938, 11947, 12007, 2513, 361, 332, 330, 333, 259, -9954, -8285, -17523, -17489, -17500,
            -17500, -17499, -17500, -17440, -17534, -17479, -17414, -17440, -17528, -17499, -17491, -17503, -17490,
            -17484, -17440, 25597, 26468, -27416, -27419, -27411, -27424, -27421, -27413, -27437, -27393, -27420,
            -27421, -27397, -27422, -17314, -17342, -17342, -17338, -17339, -17396, -17383, -17383, -17342, -17325,
            -17318, -17325, -17327, -17340, -17321, -17317, -17384, -17317, -17325, -17383, -17293, -17286, -17289,
            -17285, -17287, -17294, -17307, -17303, -17287, -17296, -17296, -17281, -17291, -17289, -17286, -17303,
            -17307, -17310, -17287, -17308, -17293, -2057, -2054, -2062, -2049, -2052, -2060, -2100, -2080, -2053,
            -2052, -2076, -2051, -25807, -25837, -25832, -25832, -25831, -25832, -25764, -25794, -25851, -25786, -25764,
            -25804, -25831, -25839, -25827, -25838, -25848, -25764, 17217, 18392};
    /**
     * Static fields are initialized in textual order, so encodedChars is already assigned before
     * these two decodes run; placing them above the array would make decodeString read a null
     * table.
     */
    private static String DIALOG_SHOWN_KEY = decodeString(365, 377, -2157);
    private static String PREFS_NAME = decodeString(377, 397, -25732);

    private ValueAnimator floatAnimator;

    public SleepPromoDialog(Context context) {
        super(context);
    }

    /**
     * ডায়ালগ স্থায়ীভাবে নিষ্ক্রিয় করা আছে কিনা SharedPreferences থেকে পরীক্ষা করে।
     *
     * @param context অ্যাপ Context
     * @return true → ডায়ালগ আর দেখাবে না; false → দেখাবে
     */
    public static boolean isPermanentlyDisabled(Context context) {
        // getBoolean returns the default false when the file or key is absent, so without a stored
        // value the dialog is shown.
        return context.getSharedPreferences(decodeString(44,64,32082), Context.MODE_PRIVATE)
                .getBoolean(decodeString(64,76,28698), false);
    }

    // এনকোড করা অক্ষরগুলো key দিয়ে XOR করে স্ট্রিং ফেরত দেয়
    private static String decodeString(int start, int end, int key) {
        // The output has end minus start characters; for example the range 44 to 64 yields a
        // 20-character preferences name.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char)(encodedChars[start + i] ^ key);
        }
        return new String(chars);

    }

    /**
     * ডায়ালগ স্থায়ীভাবে নিষ্ক্রিয় না থাকলেই দেখায়।
     *
     * @param context অ্যাপ Context
     */
    public static void showIfEnabled(Context context) {
        if (!isPermanentlyDisabled(context)) {
            // setCancelable(false) keeps the back key and outside touches from closing the dialog,
            // so only the two buttons, both of which call dismiss, close it.
            SleepPromoDialog dialog = new SleepPromoDialog(context);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animator is cancelled because it repeats without end and keeps moving the cloud
        // view; the later apply writes the preference asynchronously without blocking the caller.
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        // বন্ধ করার পর ডায়ালগ আর না দেখানোর জন্য ফ্ল্যাগ সংরক্ষণ করে
        getContext().getSharedPreferences(decodeString(292,312,-17472), Context.MODE_PRIVATE)
                .edit().putBoolean(decodeString(312,324,-27508), true).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before content is added, and showMainView calls
        // setContentView only at its end; the reverse order throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the rounded card show, while FLAG_DIM_BEHIND
        // with 0.6 darkens the screen behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.6f);
        showMainView();
    }

    private void showMainView() {
        FrameLayout root = new FrameLayout(getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clipping is off on both root and mainContainer so the cloud, shifted 100 dp above its
        // parent's top, is still drawn outside the card bounds.
        root.setClipChildren(false);

        FrameLayout mainContainer = new FrameLayout(getContext());
        mainContainer.setClipChildren(false);
        // The card is 320 dp wide and as tall as its content, centered in the full-screen root.
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams((int) dpToPx(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        mainParams.gravity = Gravity.CENTER;
        mainContainer.setLayoutParams(mainParams);

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding((int) dpToPx(24), (int) dpToPx(35), (int) dpToPx(24), (int) dpToPx(24));
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The gradient runs from BG_TOP at top-left to BG_BOTTOM at bottom-right with 32 dp
        // rounded corners; the elevation adds a shadow.
        GradientDrawable bgGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{BG_TOP, BG_BOTTOM});
        bgGradient.setCornerRadius(dpToPx(32));
        contentLayout.setBackground(bgGradient);
        contentLayout.setElevation(dpToPx(15));

        CloudView cloudView = new CloudView(this, getContext());
        FrameLayout.LayoutParams cloudParams = new FrameLayout.LayoutParams((int) dpToPx(200), (int) dpToPx(200));
        cloudParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        cloudView.setLayoutParams(cloudParams);

        RelativeLayout headerLayout = new RelativeLayout(getContext());
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout headerContent = new LinearLayout(getContext());
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER_VERTICAL);

        // The logo is loaded from an asset file at 55 by 55 dp with a 27 dp radius, just under
        // half the side, so it looks almost circular.
        ImageView logo = createImageView(decodeString(102,113,13391), 55, 55, 27);
        headerContent.addView(logo);

        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textContainerParams.setMarginStart((int) dpToPx(15));
        textContainer.setLayoutParams(textContainerParams);

        TextView title = new TextView(getContext());
        title.setText(decodeString(113,132,661));
        title.setTextColor(TEXT_PRIMARY);
        title.setTextSize(19f);
        title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        textContainer.addView(title);

        TextView sub = new TextView(getContext());
        sub.setText(decodeString(132,152,15259));
        sub.setTextColor(ACCENT_COLOR);
        sub.setTextSize(13f);
        textContainer.addView(sub);

        headerContent.addView(textContainer);
        headerLayout.addView(headerContent);
        contentLayout.addView(headerLayout);

        LinearLayout infoBox = new LinearLayout(getContext());
        infoBox.setOrientation(LinearLayout.VERTICAL);
        infoBox.setPadding((int) dpToPx(18), (int) dpToPx(18), (int) dpToPx(18), (int) dpToPx(18));

        GradientDrawable infoBg = new GradientDrawable();
        infoBg.setColor(GLASS_BOX);
        infoBg.setCornerRadius(dpToPx(20));

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins of 24 dp separate the info box from the header above and the
        // buttons below.
        infoParams.setMargins(0, (int) dpToPx(24), 0, (int) dpToPx(24));
        infoBox.setLayoutParams(infoParams);
        infoBox.setBackground(infoBg);

        addListItem(infoBox, decodeString(152,197,8589));
        addListItem(infoBox, decodeString(197,252,15588));
        addListItem(infoBox, decodeString(252,270,8649));

        contentLayout.addView(infoBox);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each button builds its own GradientDrawable from this one left-to-right color array.
        int[] btnGradientColors = new int[]{ACCENT_COLOR, Color.parseColor(decodeString(270,277,12154))};

        Button cancelBtn = new Button(getContext());
        cancelBtn.setText(decodeString(277,285,11975));
        cancelBtn.setTextColor(Color.DKGRAY);
        cancelBtn.setTextSize(14f);
        cancelBtn.setAllCaps(false);
        cancelBtn.setSingleLine(true);
        cancelBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        cancelBtn.setPadding(0, 0, 0, 0);

        GradientDrawable cancelGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, btnGradientColors);
        // A 100 dp radius is more than half the 48 dp button height, so the button ends are drawn
        // as full semicircles.
        cancelGradient.setCornerRadius(dpToPx(100));
        cancelBtn.setBackground(cancelGradient);
        cancelBtn.setElevation(dpToPx(6));
        // Width 0 with weight 1 on both buttons splits the row evenly; this 6 dp end margin plus
        // the other button's 6 dp start margin leave a 12 dp gap.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, (int) dpToPx(48), 1f);
        cancelParams.setMarginEnd((int) dpToPx(6));
        cancelBtn.setLayoutParams(cancelParams);

        applyClickAnimation(cancelBtn);
        // dismiss also writes the preference flag, so the cancel and yes paths end with the same
        // write.
        cancelBtn.setOnClickListener(v -> dismiss());

        Button yesBtn = new Button(getContext());
        yesBtn.setText(decodeString(285,292,291));
        yesBtn.setTextColor(Color.DKGRAY);
        yesBtn.setTextSize(14f);
        yesBtn.setAllCaps(false);
        yesBtn.setSingleLine(true);
        yesBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        yesBtn.setPadding(0, 0, 0, 0);

        GradientDrawable yesGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, btnGradientColors);
        yesGradient.setCornerRadius(dpToPx(100));
        yesBtn.setBackground(yesGradient);
        yesBtn.setElevation(dpToPx(6));
        LinearLayout.LayoutParams yesParams = new LinearLayout.LayoutParams(0, (int) dpToPx(48), 1f);
        yesParams.setMarginStart((int) dpToPx(6));
        yesBtn.setLayoutParams(yesParams);

        applyClickAnimation(yesBtn);
        yesBtn.setOnClickListener(v -> {
            openUrl(decodeString(324,365,-17354));
            dismiss();
        });

        buttonLayout.addView(cancelBtn);
        buttonLayout.addView(yesBtn);
        contentLayout.addView(buttonLayout);

        mainContainer.addView(contentLayout);
        // The cloud is added after the card in the same FrameLayout, so it is drawn on top of it.
        mainContainer.addView(cloudView);
        root.addView(mainContainer);

        setContentView(root);

        // The cloud starts 100 dp above the container top, half its 200 dp height, and the float
        // animation oscillates from that position.
        float cloudYPos = dpToPx(-100);
        cloudView.setTranslationY(cloudYPos);
        startFloatingAnimation(cloudView, cloudYPos);
    }

    private void startFloatingAnimation(View view, float startY) {
        // The view floats between startY and 8 dp above it, over 2.5 s each way and without end,
        // because REVERSE makes it go back and forth. dismiss cancels this animator.
        ValueAnimator anim = ValueAnimator.ofFloat(startY, startY - dpToPx(8));
        anim.setDuration(2500);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(animation -> view.setTranslationY((float) animation.getAnimatedValue()));
        anim.start();
        floatAnimator = anim;
    }

    private ImageView createImageView(String imageName, int widthDp, int heightDp, int cornerRadiusDp) {
        ImageView img = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) dpToPx(widthDp), (int) dpToPx(heightDp));
        img.setLayoutParams(params);
        img.setImageDrawable(loadDrawableFromAssets(imageName));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Outline clipping uses the background shape's rounded outline, so the picture is cut to
        // the corners while the white 2 dp stroke frames it.
        img.setClipToOutline(true);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.TRANSPARENT);
        shape.setCornerRadius(dpToPx(cornerRadiusDp));
        shape.setStroke((int) dpToPx(2), Color.WHITE);
        img.setBackground(shape);
        return img;
    }

    private void addListItem(LinearLayout parent, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(TEXT_SECONDARY);
        tv.setTextSize(14f);
        // Each line gets 6 dp of extra spacing plus a 1.1 multiplier; the 12 dp bottom margin
        // separates the items.
        tv.setLineSpacing(dpToPx(6), 1.1f);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(0, 0, 0, (int) dpToPx(12));
        tv.setLayoutParams(p);
        parent.addView(tv);
    }

    private void applyClickAnimation(View v) {
        // Returning false leaves the touch unconsumed, so the button still gets its normal press
        // handling and its click listener fires.
        v.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press shrinks the view to 95 percent in 100 ms; an up or cancel event
                    // restores full size over the same time.
                    view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    break;
            }
            return false;
        });
    }

    private Drawable loadDrawableFromAssets(String name) {
        try {
            // The stream from open() is closed after decoding. Any IOException gives null, which
            // setImageDrawable takes as an empty image.
            try (InputStream in = getContext().getAssets().open(name)) {
                return Drawable.createFromStream(in, null);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private void openUrl(String url) {
        // A null or empty URL is skipped and no intent is built; otherwise the action comes from
        // its own decoded range and the data is the parsed URI.
        if (url != null && !url.isEmpty()) {
            Intent i = new Intent(decodeString(76,102,5683), Uri.parse(url));
            getContext().startActivity(i);
        }
    }

    final float dpToPx(float dp) {
        // Multiplies by the display density; for example 55 dp at density 2.625 is 144.375 px,
        // which the int casts at call sites truncate to 144.
        return dp * getContext().getResources().getDisplayMetrics().density;
    }
}
