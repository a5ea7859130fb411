// Stand-in for Firebase Storage's StorageTask (obfuscated p_2; firebase-storage is not served):
// g(2) queues the task once, b / c hold the success and failure listeners, run() does the work.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class p_2 {
    public final Listeners b = new Listeners(true);
    public final Listeners c = new Listeners(false);
    private int state = 1;
    private Object result;
    private Exception error;

    /** Moves to the queued state (2); true only the first time. */
    public synchronized boolean g(int newState) {
        if (state != 1) return false;
        state = newState;
        return true;
    }

    /** The task's work; returns its result or throws. */
    protected abstract Object work() throws Exception;

    final void run() {
        Object r = null;
        Exception e = null;
        try {
            r = work();
        } catch (Exception ex) {
            e = ex;
        }
        synchronized (this) {
            result = r;
            error = e;
            state = e == null ? 128 : 64;
        }
        b.fire();
        c.fire();
    }

    public final class Listeners {
        private final boolean success;
        private final List<Object[]> listeners = new ArrayList<>();

        Listeners(boolean success) {
            this.success = success;
        }

        /** Adds a listener, run on executor if given; a finished task calls it at once. */
        public void a(Object activity, Executor executor, Object listener) {
            boolean done;
            synchronized (p_2.this) {
                listeners.add(new Object[] {executor, listener});
                done = state == 128 || state == 64;
            }
            if (done) fire();
        }

        @SuppressWarnings("unchecked")
        private void fire() {
            List<Object[]> now;
            synchronized (p_2.this) {
                if ((success && state != 128) || (!success && state != 64)) return;
                now = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (Object[] l : now) {
                Runnable call = success
                        ? () -> ((OnSuccessListener<Object>) l[1]).onSuccess(result)
                        : () -> ((OnFailureListener) l[1]).onFailure(error);
                if (l[0] != null) ((Executor) l[0]).execute(call); else call.run();
            }
        }
    }
}
