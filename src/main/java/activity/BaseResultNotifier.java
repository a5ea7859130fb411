/*
 * Delivers an init result for a banner to the UI thread. The constructor captures a BaseActivity,
 * a BannerAdHolder and a BannerCallback. onResult passes the boolean together with them into a
 * BannerLoadTask, which it schedules with runOnUiThread.
 */
package activity;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

import app.rewardad.InitCallback;

import adcallback.BannerCallback;

public final class BaseResultNotifier implements InitCallback {
    public final BaseActivity activity;
    public final BannerAdHolder listener;
    public final BannerCallback callback;

    public BaseResultNotifier(BaseActivity baseActivity, BannerAdHolder mathUtils, BannerCallback bannerCallback) {
        this.activity = baseActivity;
        this.listener = mathUtils;
        this.callback = bannerCallback;
    }

    @Override // app.rewardad.InitCallback
    public final void onResult(boolean z) {
        BannerCallback bannerCallback = this.callback;
        BannerAdHolder mathUtils = this.listener;
        BaseActivity baseActivity = this.activity;
        // Posting through the activity means the task touches views only on the UI thread. When
        // onResult already runs there, the task executes synchronously before onResult returns.
        baseActivity.runOnUiThread(new BannerLoadTask(z, mathUtils, baseActivity, bannerCallback));
    }
}
