/*
 * Runnable that dispatches on kind to six tasks. Kind 0 crops the two splash text images and draws
 * a splash frame, and kind 1 starts the welcome guide animation. Kind 2 hands the IAP loading and
 * agreement views to a scroll checker, and kinds 3 and 4 call static ad-library methods. Any other
 * kind, including the 5 set by the dialog constructor, focuses an edit text and asks for the soft
 * keyboard. Errors in kind 0 and in the keyboard branch are logged instead of propagated.
 */
package app.splash;

import ai.photo.enhancer.photoclear.R;
import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity;
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.NativeGuideAnimView;
import ai.photo.enhancer.photoclear.pages.d_iap.ABaseIapActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.applovin.impl.d1_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;

import brarelor.ui.TextInputDialog;
import app.iap.callbacks.TextScrollChecker;
import kotlinutil.Result;
import kotlin.ResultKt;
import log.LogUtil;
import ads.MathUtils;
import gesture2.ViewMatrixUtilsKt;
import app.tasks3.WelcomeNativeFragment;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run, and the target must match that branch's cast.
     */
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 0:
                SplashActivity splashActivity = (SplashActivity) target;
                int initialState = SplashActivity.INITIAL_STATE;
                try {
                    // Crops each image to a centered square of its height
                    Bitmap decodeResource = BitmapFactory.decodeResource(splashActivity.getResources(), R.drawable.splash_text_left);
                    float height = decodeResource.getHeight() * 1.0f;
                    // Example: a 400x100 image has an excess width of 300, so the crop starts at x
                    // 150 and is 100 wide, giving a 100x100 square. An image taller than wide
                    // yields a negative offset, which makes createBitmap throw, so the catch below
                    // takes over.
                    float width = decodeResource.getWidth() - height;
                    splashActivity.leftBitmap = Bitmap.createBitmap(decodeResource, (int) (width / 2), 0, MathUtils.roundToInt(decodeResource.getWidth() - width), decodeResource.getHeight());
                    Bitmap decodeResource2 = BitmapFactory.decodeResource(splashActivity.getResources(), R.drawable.splash_text_right);
                    float height2 = decodeResource2.getHeight() * 1.0f;
                    float width2 = decodeResource2.getWidth() - height2;
                    splashActivity.rightBitmap = Bitmap.createBitmap(decodeResource2, (int) (width2 / 2), 0, MathUtils.roundToInt(decodeResource2.getWidth() - width2), decodeResource2.getHeight());
                    // The frame is drawn only after both bitmaps have been assigned.
                    splashActivity.drawSplashFrame(1.1f);
                    return;
                } catch (Throwable th2) {
                    // Because the catch takes any Throwable, a failed or null decode or an
                    // out-of-memory error skips the remaining crops and the frame and is only
                    // logged.
                    LogUtil.logError("sail", th2);
                    return;
                }
            case 1:
                NativeGuideAnimView nativeGuideAnimView = ((WelcomeNativeFragment) target).getGuideAnim();
                // If the guide view is null, the run does nothing.
                if (nativeGuideAnimView != null) {
                    nativeGuideAnimView.startAnimation();
                    return;
                }
                return;
            case 2:
                int noFlags = ABaseIapActivity.NO_FLAGS;
                ABaseIapActivity aBaseIapActivity = (ABaseIapActivity) target;
                // Both views come from lazy holders through getValue, which evaluates each holder
                // on first use.
                ViewMatrixUtilsKt.ifBothNonNull((NestedScrollView) aBaseIapActivity.getLoadingView().getValue(), (AppCompatTextView) aBaseIapActivity.getAgreementView().getValue(), new TextScrollChecker());
                return;
            case 3:
                d1_2.h((d1_2) target);
                return;
            case 4:
                AppLovinNativeAdImpl.v((AppLovinNativeAdImpl) target);
                return;
            default:
                AppCompatEditText appCompatEditText = (AppCompatEditText) target;
                Object outcome;
                try {
                    appCompatEditText.requestFocus();
                    Object systemService = appCompatEditText.getContext().getSystemService("input_method");
                    // getSystemService can return null or another type, so the cast is guarded,
                    // and outcome stays null when no InputMethodManager is obtained.
                    InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    outcome = inputMethodManager != null ? Boolean.valueOf(inputMethodManager.showSoftInput(appCompatEditText, 1)) : null;
                }
                catch (Throwable th2) {
                    // Wraps the error as a Kotlin Result failure so exceptionOrNull can extract
                    // it, while a null or Boolean outcome counts as success and is not logged.
                    outcome = ResultKt.createFailure(th2);
                }
                Throwable failure = Result.exceptionOrNull(outcome);
                if (failure != null) {
                    LogUtil.logError("aemdd_show_keyboard", failure);
                    return;
                }
                return;
        }
    }

    /**
     * Always sets kind 5 so that run takes the keyboard branch, and the dialog argument is not
     * stored.
     */
    public DispatchRunnable(TextInputDialog dialog, AppCompatEditText target) {
        this.kind = 5;
        this.target = target;
    }
}
