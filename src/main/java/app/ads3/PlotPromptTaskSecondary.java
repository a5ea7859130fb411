package app.ads3;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

import app.avatar.repo.AnalyticsLogger;
import app.device.PreferenceKeys;
import app.prefs.PhotoPrefRepository;
import app.request.StringDecoder;

public final class PlotPromptTaskSecondary implements Runnable {

    public final boolean showDirect;
    public final IapFullAAd listener;
    public final BaseActivity activity;

    public PlotPromptTaskSecondary(boolean showDirect, IapFullAAd listener, BaseActivity activity) {
        this.showDirect = showDirect;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.showDirect) {
            String placementId = StringDecoder.decodeString("", "");
            this.listener.showAd(this.activity, new AdEventLoggerV2(true, placementId, true));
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
            this.listener.showAd(this.activity, new AdEventLoggerV2(isLimitReached, placementId, AnalyticsLogger.getDebugEnabled()));
        }
    }
}
