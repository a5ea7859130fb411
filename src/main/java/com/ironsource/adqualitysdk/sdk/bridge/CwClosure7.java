/*
 * Wraps a PlayerView2.PlayerErrorListener so that each error callback is posted through
 * ThreadDispatcher with the same player, MediaPlayer and two error codes.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;

/**
 * Listener for {@link PlayerView2}.
 */
final class CwClosure7 implements PlayerView2.PlayerErrorListener {
    final PlayerView2.PlayerErrorListener listener;

    public CwClosure7(PlayerView2.PlayerErrorListener playerErrorListener) {
        this.listener = playerErrorListener;
    }

    /**
     * Always returns false, before the wrapped listener has run, so the wrapped listener's own
     * boolean result is never seen by the caller.
     */
    @Override
    public final boolean onError(final PlayerView2 playerView2, final MediaPlayer mediaPlayer,
            final int i, final int i2) {

        // Dispatch to target thread
        ThreadDispatcher.post(new Task2() {
            @Override
            public final void runTask() {
                listener.onError(playerView2, mediaPlayer, i, i2);
            }
        });
        return false;
    }
}
