/*
 * Creates a new MediaPlayer bound to the given context on each call.
 */
package app.callbacks5;

import android.content.Context;
import android.media.MediaPlayer;

public final class MediaPlayerFactory {
    public static MediaPlayer create(Context context) {
        return new MediaPlayer(context);
    }
}
