/*
 * Acts as a Kotlin Function0 that starts a free-trial purchase from an
 * IapFreeTrialExplainActivity, unless the activity's interceptCloseLazy value is true. Both paths
 * return Unit. The pair given at construction carries the purchase arguments that vary from caller
 * to caller.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapFreeTrialExplainActivity;

import app.iap2.EventNames;

public final class FreeTrialPurchaseSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final IapFreeTrialExplainActivity activity;
    public final kotlin.Pair<?, ?> params;

    public FreeTrialPurchaseSupplier(IapFreeTrialExplainActivity iapFreeTrialExplainActivity, kotlin.Pair<?, ?> pair) {
        this.activity = iapFreeTrialExplainActivity;
        this.params = pair;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Reading a Kotlin Lazy value initializes it on first access, so the first call may
        // compute it.
        if (((Boolean) activity.interceptCloseLazy.getValue()).booleanValue()) {
            result = kotlin.Unit.INSTANCE;
        } else {
            // params.first holds the integer passed last to requestPurchase, and params.second holds the
            // price text.
            int intValue = ((Number) params.getFirst()).intValue();
            String priceForUi = (String) params.getSecond();
            // The false flag and the numbers 1008 and 2803 are fixed on this path. The event name
            // is derived from the activity's current price id at call time.
            activity.requestPurchase(false, 1008, priceForUi, 2803, EventNames.eventNameFor(activity.getPriceId()), intValue);
            result = kotlin.Unit.INSTANCE;
        }
        return result;
    }
}
