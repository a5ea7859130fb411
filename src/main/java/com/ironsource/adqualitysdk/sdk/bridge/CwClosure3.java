package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;

/**
 * Video listener that forwards events through {@link ThreadDispatcher}.
 */
final class CwClosure3 implements VideoView2.VideoListener {
    final VideoView2.VideoListener listener;

    public CwClosure3(VideoView2.VideoListener videoListener) {
        this.listener = videoListener;
    }

    @Override
    public final void onMediaEvent(final VideoView2 videoView2, final MediaPlayer mediaPlayer) {

        // dispatch event to the target thread
        ThreadDispatcher.post(new Task2() {
            @Override
            public final void runTask() {
                listener.onMediaEvent(videoView2, mediaPlayer);
            }
        });
    }
}
