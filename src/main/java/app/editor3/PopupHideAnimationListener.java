package app.editor3;

import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Ends AdjustShapeView.hidePopup's fade-out: while the fade runs the view's dismissAnimating flag
 * stops a second fade, and when it ends the popup is dismissed and the flag cleared.
 */
public final class PopupHideAnimationListener implements Animation.AnimationListener {
    public final AdjustShapeView view;
    public final PopupWindow window;

    public PopupHideAnimationListener(AdjustShapeView view, PopupWindow window) {
        this.view = view;
        this.window = window;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.dismissAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        window.dismiss();
        view.dismissAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
