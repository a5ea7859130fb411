/*
 * Moves an init result onto the UI thread for a NativeAdSlot. The constructor holds the
 * BaseActivity, the slot and a BannerCallback. onResult packages the flag with them into a
 * BaseStateRunnable, which runOnUiThread executes.
 */
package activity;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

import app.rewardad.InitCallback;

import adcallback.BannerCallback;

public final class BaseStateNotifier implements InitCallback {
    public final BaseActivity activity;
    public final NativeAdSlot state;
    public final BannerCallback callback;

    public BaseStateNotifier(BaseActivity baseActivity, NativeAdSlot localizedText, BannerCallback bannerCallback) {
        this.activity = baseActivity;
        this.state = localizedText;
        this.callback = bannerCallback;
    }

    @Override // app.rewardad.InitCallback
    public final void onResult(boolean z) {
        BannerCallback bannerCallback = this.callback;
        NativeAdSlot localizedText = this.state;
        BaseActivity baseActivity = this.activity;
        // The BaseStateRunnable receives z unchanged, so a failed init still reaches it and is
        // handled there. It does not stop at this point.
        baseActivity.runOnUiThread(new BaseStateRunnable(z, localizedText, baseActivity, bannerCallback));
    }
}
