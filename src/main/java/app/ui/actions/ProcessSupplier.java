/*
 * Supplies one of five values or effects picked by kind, casting the target to the type that kind
 * needs. Kind 0 stops and hides the loading animation of an AiPortraitResultActivity. Kind 1
 * reports whether a WelcomeNativeActivity was started with key_type 10. Kind 2 returns a
 * subscription product for a PlanPickerDialog, kind 3 computes a HomeAdapter item width, and the
 * default builds a BrareLorProgressHandler for a NewProcessActivity.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity;
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity;
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeNativeActivity;

import android.content.Context;

import device.ActivityUtils;

import brarelor.process.BrareLorProcessor;
import brarelor.process.BrareLorProgressHandler;
import app.facetemplate.HomeAdapter;
import app.helper.SubscriptionHelper;
import app.iap.SubscriptionProduct;
import app.subscribe.PlanPickerDialog;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ProcessSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public ProcessSupplier(Object p1, int p2) {
        this.kind = p2;
        this.target = p1;
    }

    @Override
    public final Object invoke() {
        Object target = this.target;
        switch (kind) {
            case 0: {
                int defaultFlag = AiPortraitResultActivity.DEFAULT_FLAG;
                AiPortraitResultActivity activity = ((AiPortraitResultActivity) target);
                LottieAnimationView loading = (LottieAnimationView) activity.getLoadingAnimation().getValue();
                if (loading != null) {
                    loading.cancelAnimation();
                }
                // The animation view is fetched again and null-checked on its own; it is cancelled
                // first and then set GONE (8).
                android.view.View loadingAgain = (LottieAnimationView) activity.getLoadingAnimation().getValue();
                if (loadingAgain != null) {
                    loadingAgain.setVisibility(8);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                int defaultFlag = WelcomeNativeActivity.DEFAULT_FLAG;
                // A missing key_type extra yields -1, which is not 10, so the result is false; the
                // boolean is boxed as the returned Object.
                return ((WelcomeNativeActivity) target).getIntent().getIntExtra("key_type", -1) == 10;
            }
            case 2: {
                SubscriptionProduct plan = ((PlanPickerDialog) target).getCurrentPlan();
                if (!(plan instanceof SubscriptionProduct.OfferProduct) || !(plan instanceof SubscriptionProduct.YearlyProduct)) {
                    plan = SubscriptionHelper.yearlyBasePlan();
                }
                return plan;
            }
            case 3: {
                HomeAdapter flags = ((HomeAdapter) target);
                boolean wide = ActivityUtils.isTablet(flags.getContext());
                Context context = flags.getContext();
                // A tablet takes the screen width minus one dimension and splits it over 5
                // columns; a phone subtracts another and splits over 3. Integer division drops the
                // remainder, so width 1080 minus 60 gives 1020 / 3 = 340 pixels.
                return wide ? (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(2131165531)) / 5 : (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(2131165515)) / 3;
            }
            default: {
                int flag = NewProcessActivity.DEFAULT_STATE;
                NewProcessActivity activity = ((NewProcessActivity) target);
                return new BrareLorProgressHandler((BrareLorProcessor) activity.processor.getValue(), activity);
            }
        }
    }
}
