package activity;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

import app.rewardad.InitCallback;

import ads.BannerCallback;

/**
 * Init callback for a BaseActivity banner flow; the result is always handled on the UI thread.
 */
public final class BaseResultNotifier implements InitCallback {
    public final BaseActivity activity;
    public final MathUtils listener;
    public final BannerCallback callback;

    public BaseResultNotifier(BaseActivity baseActivity, MathUtils mathUtils, BannerCallback bannerCallback) {
        this.activity = baseActivity;
        this.listener = mathUtils;
        this.callback = bannerCallback;
    }

    @Override // app.rewardad.InitCallback
    public final void onResult(boolean z) {
        BannerCallback bannerCallback = this.callback;
        MathUtils mathUtils = this.listener;
        BaseActivity baseActivity = this.activity;
        // runOnUiThread runs the runnable at once when already on the UI thread, otherwise posts
        // it.
        baseActivity.runOnUiThread(new BannerResultRunnable(z, mathUtils, baseActivity, bannerCallback));
    }
}
