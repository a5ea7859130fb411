package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import app.iap2.EventNames;

/**
 * Purchase trigger bound to one activity and two preset pairs of values.
 */
public final class IapSettingsInvoker implements Bf.a_2 {
    public final IapActivity activity;
    public final mf.h_2 pixelSize;
    public final mf.h_2 textSize;

    public IapSettingsInvoker(IapActivity activity, mf.h_2 pixelSize, mf.h_2 textSize) {
        this.activity = activity;
        this.pixelSize = pixelSize;
        this.textSize = textSize;
    }

    @Override
    public final Object invoke() {
        IapActivity.IapActivityCompanion companion = IapActivity.Companion;
        IapActivity iapActivity = activity;
        mf.x_2 result;
        // When close interception is on, no purchase is requested and only the unit result is
        // returned.
        if (((Boolean) iapActivity.interceptCloseLazy.getValue()).booleanValue()) {
            result = mf.x_2.a;
        } else {
            mf.h_2 pixel = pixelSize;
            // pixelSize.a and pixelSize.b, and textSize.a, must hold Number values; a different
            // type throws ClassCastException.
            int intValue = ((Number) pixel.a).intValue();
            int intValue1 = ((Number) pixel.b).intValue();
            mf.h_2 text = textSize;
            int intValue2 = ((Number) text.a).intValue();
            // Argument order differs from field order: pixelSize.b goes fourth and textSize.a goes
            // last.
            iapActivity.requestPurchase(false, intValue, (String) text.b, intValue1, EventNames.of(12), intValue2);
            result = mf.x_2.a;
        }
        return result;
    }
}
