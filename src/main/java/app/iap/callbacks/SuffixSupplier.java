package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import app.avatar.repo.RemoteConfig;
import app.helper.SubscriptionHelper;

public final class SuffixSupplier implements Bf.a_2 {
    public final int type;

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                IapActivity.IapActivityCompanion companion = IapActivity.companion;
                // With a subscription and tag "x" the result is "_x"; without a subscription it is
                // the empty suffix.
                return SubscriptionHelper.isHasSubscription()
                        ? "_".concat(RemoteConfig.instance.getConfig().getTag())
                        : "";
            case 1:
                return mf.x_2.a;
            default:
                return mf.x_2.a;
        }
    }

    public SuffixSupplier(int i) {
        this.type = i;
    }
}
