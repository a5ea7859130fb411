// Stand-in for media3-ui's obfuscated PlayerControlView (not in the served artifacts), with the members
// the app's deferred steps and its audio-track row read: s() (posted as a deferred step), the player
// (p0), the settings adapter whose j holds the two settings row subtitles (l), the settings popup (q),
// the track-selection row listener a_2 that points back at the view, and the full-screen toggle
// (q0, o). Nothing here builds one; it keeps only the full-screen flag.
package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.media3.common.Player;

public class c_2 extends FrameLayout {
    public Player p0;
    public SettingsAdapter l = new SettingsAdapter();
    public PopupWindow q;
    /** Whether the controls show the full-screen state; o(boolean) sets it. */
    public boolean q0;

    public c_2(Context context) {
        super(context);
    }

    public void s() {
    }

    /** The full-screen button's handler: records the requested full-screen state. */
    public void o(boolean fullScreen) {
        q0 = fullScreen;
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
