/*
 * Window visibility listener that forwards each change to Jo.a, together with the scope given at
 * construction.
 */
package app.callbacks5;

import Nf.t_2;

import android.view.ViewTreeObserver;

import com.inmobi.media.Jo;

public final class WindowVisibilityObserver implements ViewTreeObserver.OnWindowVisibilityChangeListener {
    public final t_2 scope;

    public WindowVisibilityObserver(t_2 scope) {
        this.scope = scope;
    }

    /**
     * The int is the window's new visibility, such as View.VISIBLE or View.GONE.
     */
    @Override
    public final void onWindowVisibilityChanged(int i) {
        Jo.a(this.scope, i);
    }
}
