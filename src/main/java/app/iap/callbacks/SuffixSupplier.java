/*
 * Acts as a Kotlin Function0. Type 0 returns an underscore followed by the remote-config tag when
 * a subscription is active, and an empty string otherwise. Every other type returns Unit.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import app.avatar.repo.RemoteConfig;
import app.helper.SubscriptionHelper;

public final class SuffixSupplier implements kotlin.jvm.functions.Function0 {
    public final int type;

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                IapActivity.IapActivityCompanion companion = IapActivity.companion;
                // For example, an active subscription with tag "x" yields "_x", and no
                // subscription yields "".
                return SubscriptionHelper.isHasSubscription()
                        ? "_".concat(RemoteConfig.instance.getConfig().getTag())
                        : "";
            case 1:
                return kotlin.Unit.INSTANCE;
            default:
                return kotlin.Unit.INSTANCE;
        }
    }

    public SuffixSupplier(int i) {
        this.type = i;
    }
}
