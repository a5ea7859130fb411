package adsettings;

import android.content.Context;
import android.media.AudioManager;

/** Ad settings read from the device: a video ad is not loaded while the media volume is muted. */
public final class AdsConfig {
    private AdsConfig() {
    }

    public static boolean isMuted(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
}
