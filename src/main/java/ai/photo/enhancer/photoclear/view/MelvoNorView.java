/*
 * Shows one face slot as a FrameLayout holding a centre-cropped face image and a small close icon
 * in its top-end corner. refreshViews loads the chosen face (selectValue), or else the template
 * face (leftImageUrl), with Glide. It then sets a rounded border coloured only in the lit style,
 * decides whether the close icon shows and tells the StateChangeListener. Every setter except
 * setSelectValue calls refreshViews, so a new selectValue appears only after a refresh, as
 * applySelectValue does. Tapping the close icon clears the face and tells both listeners, while
 * tapping elsewhere reports the slot to the FaceClickListener.
 */
package ai.photo.enhancer.photoclear.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Face slot of the face pickers: shows the face the template needs (leftImageUrl) until the user
 * picks one of their faces (selectValue, a cropped face path). The lit style marks the slot that
 * the next pick fills.
 */
public class MelvoNorView extends FrameLayout {

    /** Told when the slot is tapped and when its face is removed. */
    public interface FaceClickListener {
        void onFaceClicked(MelvoNorView melvoNorView);

        /**
         * This is a default no-op, so a listener need only handle taps.
         */
        default void onFaceDeselected() {
        }
    }

    /** Told when the slot's face or style changed. */
    public interface StateChangeListener {
        void onStateChanged(MelvoNorView melvoNorView);

        /** The user removed the slot's face (its close icon). */
        default void onSelectValueChanged(MelvoNorView melvoNorView) {
        }
    }

    private final ImageView faceImage;
    private final ImageView closeIcon;
    private FaceClickListener faceClickListener;
    private StateChangeListener stateChangeListener;
    private String leftImageUrl;
    private Object selectValue;
    private boolean showLightStyle;
    private boolean showCloseIcon = true;
    private boolean waitReplace;

    public MelvoNorView(Context context) {
        this(context, null);
    }

    public MelvoNorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelvoNorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        faceImage = new ImageView(context);
        faceImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(faceImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeIcon = new ImageView(context);
        closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // This is 18 dp converted to pixels and rounded: at density 2.75 it is 49.5, rounded to
        // 50.
        int size = Math.round(18 * context.getResources().getDisplayMetrics().density);
        addView(closeIcon, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // The order is clear the face, redraw, then call onSelectValueChanged and after it
        // onFaceDeselected.
        closeIcon.setOnClickListener(v -> {
            selectValue = null;
            refreshViews();
            if (stateChangeListener != null) stateChangeListener.onSelectValueChanged(this);
            if (faceClickListener != null) faceClickListener.onFaceDeselected();
        });
        setOnClickListener(v -> {
            if (faceClickListener != null) faceClickListener.onFaceClicked(this);
        });
        // This runs before any listener can be set, so the first refresh notifies no one.
        refreshViews();
    }

    /** Puts the picked face [path] in [view] and shows it. */
    public static void applySelectValue(MelvoNorView view, String path) {
        view.setSelectValue(path);
        view.refreshViews();
    }

    /** Shows the picked face, else the template's face, and the border of the lit style. */
    public void refreshViews() {
        // selectValue may be any object Glide can load, such as the face path applySelectValue
        // passes, and it takes priority over the template URL.
        Object shown = selectValue != null ? selectValue : leftImageUrl;
        if (shown != null) {
            Glide.with(this).load(shown).into(faceImage);
        } else {
            // With neither value set, the previous image is cleared rather than left showing.
            faceImage.setImageDrawable(null);
        }
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(12 * getResources().getDisplayMetrics().density);
        // The border is a 2 dp stroke with 12 dp corners, and outside the lit style its colour is
        // transparent, so no frame shows.
        border.setStroke(Math.round(2 * getResources().getDisplayMetrics().density),
                showLightStyle ? Color.parseColor("#FF7B5CFA") : Color.TRANSPARENT);
        setForeground(border);
        // The close icon shows only while a face is picked, showCloseIcon is on and waitReplace is
        // off.
        closeIcon.setVisibility(showCloseIcon && selectValue != null && !waitReplace ? VISIBLE : GONE);
        // This fires on every refresh, including those from the setters below, so a listener that
        // calls one of them receives another onStateChanged.
        if (stateChangeListener != null) stateChangeListener.onStateChanged(this);
    }

    public boolean hasSelectValue() {
        return selectValue != null;
    }

    public FaceClickListener getFaceClickListener() {
        return faceClickListener;
    }

    public void setFaceClickListener(FaceClickListener listener) {
        this.faceClickListener = listener;
    }

    public StateChangeListener getStateChangeListener() {
        return stateChangeListener;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public String getLeftImageUrl() {
        return leftImageUrl;
    }

    public void setLeftImageUrl(String url) {
        this.leftImageUrl = url;
        refreshViews();
    }

    public Object getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(Object value) {
        // This does not redraw, so call refreshViews afterwards.
        this.selectValue = value;
    }

    public boolean getShowLightStyle() {
        return showLightStyle;
    }

    public void setShowLightStyle(boolean show) {
        this.showLightStyle = show;
        refreshViews();
    }

    public boolean getShowCloseIcon() {
        return showCloseIcon;
    }

    public void setShowCloseIcon(boolean show) {
        this.showCloseIcon = show;
        refreshViews();
    }

    public boolean getWaitReplace() {
        return waitReplace;
    }

    public void setWaitReplace(boolean wait) {
        this.waitReplace = wait;
        refreshViews();
    }
}
