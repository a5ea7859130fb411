/*
 * Carries a target and an argument and, by kind, performs one of five deferred calls. Kind 0 may
 * replace a text view's text using the activity's resources, kinds 1 to 3 pass the pair to static
 * calls, and the default forwards decoder counters to a player reached through a listener relay.
 */
package app.tasks3;

import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeXActivity;

import android.adservices.topics.GetTopicsRequest;
import android.hardware.SensorEventListener;

import androidx.appcompat.widget.AppCompatTextView;

import com.applovin.impl.f0_2;
import com.inmobi.media.gi;

import playerinfo.PlayerStrings;
import relay.ListenerRelay;
import androidx.media3.exoplayer.DecoderCounters;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int n, Object object, Object object2) {
        this.kind = n;
        this.target = object;
        this.argument = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                ListenerRelay relay = (ListenerRelay) this.target;
                // getClass() on a null reference throws NullPointerException, so these calls fail
                // fast if the relay or the player is null.
                relay.getClass();
                String info = PlayerStrings.INFO;
                androidx.media3.exoplayer.d_2.a_2 listener = relay.listener;
                int l0 = androidx.media3.exoplayer.d_2.l0;
                // Walks relay, then its listener, then the listener's enclosing player, and hands
                // the counters to that player's s member.
                androidx.media3.exoplayer.d_2 player = listener.this$0;
                player.getClass();
                player.s.m((DecoderCounters) this.argument);
                return;
            }
            case 1: {
                gi.d((gi)this.target, (String)this.argument);
                return;
            }
            case 2: {
                f0_2.b((f0_2)this.target, (SensorEventListener)this.argument);
                return;
            }
            case 3: {
                com.applovin.impl.sdk.r_2.d((com.applovin.impl.sdk.r_2)this.target, (GetTopicsRequest)this.argument);
                return;
            }
            case 0: {
                int defaultCode = WelcomeXActivity.defaultCode;
                AppCompatTextView appCompatTextView = (AppCompatTextView)this.target;
                // Only text laid out on exactly two lines is replaced; text on one or three lines
                // keeps its content. Before layout, getLineCount returns 0, so this has an effect
                // only when run after the view is laid out.
                if (appCompatTextView.getLineCount() != 2) return;
                // The replacement string is resolved from the activity passed as the argument, not
                // from the text view's own context.
                appCompatTextView.setText(((WelcomeXActivity)this.argument).getString(2131952684));
                return;

            }
        }
    }
}
