package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapFreeTrialExplainActivity;

import app.iap2.EventNames;

public final class FreeTrialPurchaseSupplier implements Bf.a_2 {
    public final IapFreeTrialExplainActivity activity;
    public final mf.h_2 params;

    public FreeTrialPurchaseSupplier(IapFreeTrialExplainActivity iapFreeTrialExplainActivity, mf.h_2 pair) {
        this.activity = iapFreeTrialExplainActivity;
        this.params = pair;
    }

    @Override
    public final Object invoke() {
        Object result;
        // When closing is intercepted, no purchase is requested; the unit value is returned either
        // way.
        if (((Boolean) activity.interceptCloseLazy.getValue()).booleanValue()) {
            result = mf.x_2.a;
        } else {
            // params.a holds the integer passed last to requestPurchase, and params.b holds the
            // price text.
            int intValue = ((Number) params.a).intValue();
            String priceForUi = (String) params.b;
            activity.requestPurchase(false, 1008, priceForUi, 2803, EventNames.eventNameFor(activity.getPriceId()), intValue);
            result = mf.x_2.a;
        }
        return result;
    }
}
