/*
 * Wraps a MediaPlayerView.MediaPlayerListener so that each media event is re-delivered to the
 * wrapped listener through ThreadDispatcher, carrying the same view and MediaPlayer references.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;

/**
 * Listener for MediaPlayerView.
 */
final class CwClosure4 implements MediaPlayerView.MediaPlayerListener {
    final MediaPlayerView.MediaPlayerListener listener;

    public CwClosure4(MediaPlayerView.MediaPlayerListener mediaPlayerListener) {
        this.listener = mediaPlayerListener;
    }

    /**
     * Returns right after posting; the wrapped listener runs later, on whatever thread
     * ThreadDispatcher uses.
     */
    @Override
    public final void onMediaEvent(final MediaPlayerView mediaPlayerView, final MediaPlayer mediaPlayer) {

        // dispatch event to the target thread
        ThreadDispatcher.post(new Task2() {
            @Override
            public final void runTask() {
                listener.onMediaEvent(mediaPlayerView, mediaPlayer);
            }
        });
    }
}
