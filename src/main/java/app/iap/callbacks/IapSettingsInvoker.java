/*
 * Function0 callback that starts an IapActivity purchase request from two stored pairs unless the
 * activity's interceptCloseLazy value is true; in both cases it returns Unit.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import app.iap2.EventNames;

public final class IapSettingsInvoker implements kotlin.jvm.functions.Function0 {
    public final IapActivity activity;
    public final kotlin.Pair pixelSize;
    public final kotlin.Pair textSize;

    public IapSettingsInvoker(IapActivity activity, kotlin.Pair pixelSize, kotlin.Pair textSize) {
        this.activity = activity;
        this.pixelSize = pixelSize;
        this.textSize = textSize;
    }

    @Override
    public final Object invoke() {
        IapActivity.IapActivityCompanion companion = IapActivity.Companion;
        IapActivity iapActivity = activity;
        kotlin.Unit result;
        // When interceptCloseLazy yields true, no purchase is requested and only Unit is returned.
        if (((Boolean) iapActivity.interceptCloseLazy.getValue()).booleanValue()) {
            result = kotlin.Unit.INSTANCE;
        } else {
            kotlin.Pair pixel = pixelSize;
            int intValue = ((Number) pixel.getFirst()).intValue();
            int intValue1 = ((Number) pixel.getSecond()).intValue();
            kotlin.Pair text = textSize;
            int intValue2 = ((Number) text.getFirst()).intValue();
            // The pairs are spread out of order: pixelSize (3, 7) and textSize (5, "x") give
            // requestPurchase(false, 3, "x", 7, EventNames.forFlow(12), 5).
            iapActivity.requestPurchase(false, intValue, (String) text.getSecond(), intValue1, EventNames.forFlow(12), intValue2);
            result = kotlin.Unit.INSTANCE;
        }
        return result;
    }
}
