/*
 * One-shot callback bound to a host. The view removal waits for the fade animation to end, while
 * unregistering from the host's listener collection happens immediately.
 */
package app.flutter2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import io.flutter.view.e_2;

public final class FadeOutRemover implements e_2.b_2 {
    public final io.flutter.app.a_2 host;

    public FadeOutRemover(io.flutter.app.a_2 activity) {
        this.host = activity;
    }

    // Fades the host's view out, detaches it once the animation ends and stops listening.
    @Override
    public void a() {
        io.flutter.app.a_2 host = this.host;
        host.d.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FadeOutRemover self = FadeOutRemover.this;
                ((ViewGroup) self.host.d.getParent()).removeView(self.host.d);
                // Clearing the reference after removeView means later code sees null rather than a
                // detached view.
                self.host.d = null;
            }
        });
        // Runs right after the animation starts, not at its end, so this callback is already
        // unregistered while the fade is still in progress.
        host.c.n.remove(this);
    }
}
