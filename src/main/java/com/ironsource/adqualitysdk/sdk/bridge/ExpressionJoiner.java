/*
 * Holds two unrelated helpers: a listener event that reports a playback error to a
 * MediaPlayer2.Listener, and a string helper.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import player.MediaPlayer2;

import playback.PageChangeTask;

public final class ExpressionJoiner implements listeners.ListenerList.ListenerEvent {
    @Override
    public void invoke(Object listenerObject) {
        MediaPlayer2.Listener listener = (MediaPlayer2.Listener) listenerObject;
        int staticValue = androidx.media3.exoplayer.d_2.l0;
        PageChangeTask pageChangeTask = new PageChangeTask(1);
        listener.onPlayerError(new playback.PlaybackError(2, pageChangeTask, 1003));
    }

    /**
     * Returns the builder's whole contents, not just the appended part; a null str throws
     * NullPointerException at intern.
     */
    public static String appendInterned(StringBuilder sb, String str) {
        sb.append(str.intern());
        return sb.toString();
    }
}
