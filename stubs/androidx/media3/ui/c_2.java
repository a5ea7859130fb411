// Stand-in for media3-ui's obfuscated PlayerControlView (not in the served artifacts), with the members
// the app's deferred steps and its audio-track row read: s() (posted as a deferred step), the player
// (p0), the settings adapter whose j holds the two settings row subtitles (l), the settings popup (q),
// and the track-selection row listener a_2 that points back at the view. Nothing here builds one, so
// it holds no state of its own.
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.media3.common.Player;

public class c_2 extends FrameLayout {
    public Player p0;
    public SettingsAdapter l = new SettingsAdapter();
    public PopupWindow q;

    public c_2(Context context) {
        super(context);
    }

    public void s() {
    }

    public static class SettingsAdapter {
        public final String[] j = new String[2];
    }

    public static class a_2 {
        public c_2 this$0$;

        public a_2(c_2 outer) {
            this$0$ = outer;
        }
    }
}
