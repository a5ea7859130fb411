package app.ads3;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

import app.avatar.repo.AnalyticsLogger;
import app.device.PreferenceKeys;
import app.prefs.PhotoPrefRepository;
import app.request.StringDecoder;

public final class PlotPromptTask implements Runnable {
    public final boolean showDirect;
    public final IapFullNatureAd listener;
    public final BaseActivity activity;

    public PlotPromptTask(boolean showDirect, IapFullNatureAd listener, BaseActivity activity) {
        this.showDirect = showDirect;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.showDirect) {
            String placementId = StringDecoder.decodeString("", "");
            this.listener.showAd(this.activity, new AdEventLogger(true, placementId, true));
        } else {
            String placementId;
            if (PhotoPrefRepository.getInstance(this.activity).getInterstitialClickCount() < 1) {
                PhotoPrefRepository.getInstance(this.activity).incrementInterstitialClickCount();
                placementId = StringDecoder.decodeString("", "");
            } else {
                PhotoPrefRepository.getInstance(this.activity).incrementInterstitialClickCount();
                placementId = StringDecoder.decodeString("", "");
            }
            PhotoPrefRepository repository = PhotoPrefRepository.getInstance(this.activity);
            boolean isLimitReached = PreferenceKeys.Companion.getInstance(repository.appContext)
                    .getInt("pi_plot", 0) < 2;
            this.listener.showAd(this.activity, new AdEventLogger(isLimitReached, placementId, AnalyticsLogger.getDebugEnabled()));
        }
    }
}
