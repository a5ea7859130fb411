/*
 * Singleton that runs registered Callback listeners once per display frame while the loop is
 * scheduled. Adding or removing listeners and starting lifecycle tracking are queued as tasks
 * through ThreadDispatcher.dispatch, and those tasks change the listener map. FrameLoopTask then
 * posts each listener's wrapper to the main-thread handler and re-arms itself through a
 * Choreographer frame callback. The frameScheduled flag gates the loop: scheduleFrame sets it,
 * PauseTask clears it, and the loop stops re-posting once it is false. The static accessors give
 * those task classes access to the private state.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.HashMap;

public final class FrameDispatcher {
    private static FrameDispatcher instance;
    /**
     * True while the frame loop should keep re-posting itself; scheduleFrame sets it and
     * resetScheduled clears it.
     */
    private boolean frameScheduled;
    /**
     * Maps each listener to the Task2 wrapper that is posted to the main thread every frame; the
     * shown code changes it only inside tasks queued through ThreadDispatcher.dispatch.
     */
    private HashMap<Callback, Task2> listeners;
    private Handler handler;
    /**
     * Cached so the same callback object is re-posted every frame; set to null when the loop finds
     * frameScheduled false.
     */
    private Choreographer.FrameCallback frameCallback;
    private ActivityCallback lifecycleCallbacks;

    private FrameDispatcher() {
        this.listeners = new HashMap<>();
        // The handler is bound to the main looper, so listener wrappers run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Always returns false, which is the flag's new value.
     */
    public static boolean resetScheduled(FrameDispatcher dispatcher) {
        dispatcher.frameScheduled = false;
        return false;
    }

    /**
     * Returns a snapshot, so the loop can iterate while add and remove tasks change the live map.
     */
    public static HashMap<Callback, Task2> copyListeners(FrameDispatcher dispatcher) {
        return new HashMap<>(dispatcher.listeners);
    }

    public static Choreographer.FrameCallback getFrameCallback(FrameDispatcher dispatcher) {
        return dispatcher.frameCallback;
    }

    public static Handler getHandler(FrameDispatcher dispatcher) {
        return dispatcher.handler;
    }

    public static Choreographer.FrameCallback setFrameCallback(FrameDispatcher dispatcher, Choreographer.FrameCallback frameCallback) {
        dispatcher.frameCallback = frameCallback;
        return frameCallback;
    }

    public static boolean isScheduled(FrameDispatcher dispatcher) {
        return dispatcher.frameScheduled;
    }

    public static HashMap<Callback, Task2> getListeners(FrameDispatcher dispatcher) {
        return dispatcher.listeners;
    }

    public static void scheduleFrame(FrameDispatcher dispatcher) {
        // Does nothing when the map is empty or the loop is already scheduled. Example: two
        // listeners added back to back; the first call sets the flag and dispatches FrameLoopTask,
        // and the second sees the flag set and returns, so one loop chain runs.
        if (!dispatcher.frameScheduled && !new HashMap<>(dispatcher.listeners).isEmpty()) {
            dispatcher.frameScheduled = true;
            ThreadDispatcher.dispatch(new FrameLoopTask(dispatcher));
        }
    }

    public static ActivityCallback getLifecycleCallbacks(FrameDispatcher dispatcher) {
        return dispatcher.lifecycleCallbacks;
    }

    public static ActivityCallback setLifecycleCallbacks(FrameDispatcher dispatcher, ActivityCallback lifecycleCallbacks) {
        dispatcher.lifecycleCallbacks = lifecycleCallbacks;
        return lifecycleCallbacks;
    }

    /**
     * Created lazily under the class lock, so concurrent first calls all get one instance.
     */
    public static synchronized FrameDispatcher getInstance() {
        if (FrameDispatcher.instance == null) {
            FrameDispatcher.instance = new FrameDispatcher();
        }
        return FrameDispatcher.instance;
    }

    public final synchronized void startLifecycleTracking() {
        ThreadDispatcher.dispatch(new InitLifecycleTask(this));
    }

    /**
     * Returns at once; the listener is in the map only after the dispatched task has run.
     */
    public final void addListener(final Callback listener) {
        ThreadDispatcher.dispatch(new AddListenerTask(this, listener));
    }

    public final void removeListener(final Callback listener) {
        ThreadDispatcher.dispatch(new RemoveListenerTask(this, listener));
    }
}
