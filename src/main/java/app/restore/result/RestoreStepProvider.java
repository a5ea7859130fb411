/*
 * Function0 that runs one of two actions for a RestoreResultActivity, chosen by the kind fixed at
 * construction. Kind 0 tries StencilConfigHelper.showStencilIfEligible first. Only when that
 * returns false does it ask the PurchaseManager instance to show a quota or upgrade prompt with
 * code 35, passing a DeferredAction2 (tag 3) wrapped in a CallbackInvokerListener as the
 * follow-up. It then returns Unit.
 */
package app.restore.result;

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity;

import app.helper.StencilConfigHelper;

import app.purchase.PurchaseManager;

import app.result.ui.DeferredAction2;

import app.device.ScreenUtils;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class RestoreStepProvider implements Function0 {
    public final int kind;
    public final RestoreResultActivity activity;

    public RestoreStepProvider(RestoreResultActivity restoreResultActivity, int i) {
        this.kind = i;
        this.activity = restoreResultActivity;
    }

    @Override // Function0
    public final Object invoke() {
        int i = this.kind;
        RestoreResultActivity restoreResultActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = RestoreResultActivity.DEFAULT_MODE;
                StencilConfigHelper.INSTANCE.getClass();
                // A true result skips the purchase prompt completely, so the prompt and the
                // stencil are never both triggered by one invocation.
                if (!StencilConfigHelper.INSTANCE.showStencilIfEligible(restoreResultActivity)) {
                    DeferredAction2 deferredAction = new DeferredAction2(restoreResultActivity, 3);
                    PurchaseManager.instanceProvider.getInstance().showQuotaOrUpgrade(restoreResultActivity, 35, new CallbackInvokerListener(deferredAction));
                }
                return Unit.INSTANCE;
            // Every kind other than 0, for example 1, lands here and returns the screen width in
            // pixels from ScreenUtils.
            default:
                Integer num = ScreenUtils.INSTANCE.getStatusBarHeight(restoreResultActivity);
                return ScreenUtils.INSTANCE.getScreenWidthPx(restoreResultActivity);
        }
    }
}
