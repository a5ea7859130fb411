/*
 * Wraps a MediaView.MediaListener so that each media event is posted to ThreadDispatcher and
 * delivered to the wrapped listener there.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;

/**
 * Listener for MediaView.
 */
final class CwClosure6 implements MediaView.MediaListener {
    final MediaView.MediaListener listener;

    public CwClosure6(MediaView.MediaListener mediaListener) {
        this.listener = mediaListener;
    }

    /**
     * Posting means the event reaches the wrapped listener asynchronously, after this method has
     * returned.
     */
    @Override
    public final void onMediaEvent(final MediaView mediaView, final MediaPlayer mediaPlayer) {

        // dispatch event to the target thread
        ThreadDispatcher.post(new Task2() {
            @Override
            public final void runTask() {
                listener.onMediaEvent(mediaView, mediaPlayer);
            }
        });
    }
}
