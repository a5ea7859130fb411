/*
 * Singleton that compares the views VideoHelper.findViews returns on each frame with the previous
 * scan and tells registered ViewCallback listeners which views appeared or disappeared. It
 * registers a single scanTask Callback with FrameDispatcher whenever a listener is added and
 * removes it when the last listener leaves. previousViews holds the views seen by the last scan,
 * and pendingViews is scratch space for the comparison. A new listener first receives every view
 * already known, through dispatchCallback.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ViewTracker {
    private static ViewTracker instance;
    /**
     * Scratch list that, during a scan, collects views that have disappeared; it is emptied at the
     * end of each scan.
     */
    private List<View> pendingViews;
    /**
     * Views reported as added and not yet removed; each scan updates it to match the latest
     * findViews result, with no duplicates.
     */
    private List<View> previousViews;
    private List<ViewCallback> listeners;
    /**
     * A single shared Callback; registering it again only replaces its wrapper in
     * FrameDispatcher's map, so the scan still runs once per frame.
     */
    private Callback scanTask;

    private ViewTracker() {
        this.previousViews = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.pendingViews = new ArrayList<>();
        this.scanTask = new Callback() {
            @Override
            public final void onFrame() {
                // Runs on the main thread, posted by FrameLoopTask. Example: previous holds A and
                // B and the scan finds B and C. pending starts as A and B; B is taken out of
                // pending; C is new, so it is added and reported. A is left in pending, so it is
                // removed from previous and reported, leaving B and C.
                final List<View> views = VideoHelper.findViews();
                ViewTracker.this.pendingViews.clear();
                ViewTracker.this.pendingViews.addAll(ViewTracker.this.previousViews);
                for (int i = 0; i < views.size(); ++i) {
                    final View view = views.get(i);
                    // Whatever is still in pendingViews after this loop was present in the last
                    // scan but not in this one.
                    ViewTracker.this.pendingViews.remove(view);
                    // The contains check keeps a view that findViews returns twice from being
                    // added or reported twice.
                    if (!ViewTracker.this.previousViews.contains(view)) {
                        ViewTracker.this.previousViews.add(view);
                        ViewTracker.dispatchViewAdded(ViewTracker.this, view);
                    }
                }
                for (int j = 0; j < ViewTracker.this.pendingViews.size(); ++j) {
                    final View view2 = ViewTracker.this.pendingViews.get(j);
                    ViewTracker.this.previousViews.remove(view2);
                    ViewTracker.dispatchViewRemoved(ViewTracker.this, view2);
                }
                ViewTracker.this.pendingViews.clear();
            }
        };
    }

    public static List<View> getPreviousViews(final ViewTracker tracker) {
        return tracker.previousViews;
    }

    public static void dispatchViewAdded(final ViewTracker tracker, final View view) {
        tracker.notifyViewAdded(view);
    }

    public static List<View> getPendingViews(final ViewTracker tracker) {
        return tracker.pendingViews;
    }

    public static void dispatchViewRemoved(final ViewTracker tracker, final View view) {
        tracker.notifyViewRemoved(view);
    }

    public static synchronized ViewTracker getInstance() {
        if (ViewTracker.instance == null) {
            ViewTracker.instance = new ViewTracker();
        }
        return ViewTracker.instance;
    }

    /**
     * Every call registers scanTask again, which leaves one map entry because the map is keyed by
     * Callback. The replay reaches only the new listener, with the views known when it runs; views
     * found later arrive through notifyViewAdded.
     */
    public final void addListener(final ViewCallback listener) {
        synchronized (this) {
            this.listeners.add(listener);
        }
        final FrameDispatcher instance = FrameDispatcher.getInstance();
        final Callback scanTask = this.scanTask;
        ThreadDispatcher.dispatch(new AddListenerTask(instance, scanTask));
        final ViewTracker viewTracker = this;
        ThreadDispatcher.dispatchCallback(new Task2() {
            @Override
            public final void perform() {
                final Iterator<View> iterator = viewTracker.previousViews.iterator();
                while (iterator.hasNext()) {
                    listener.onViewAdded(iterator.next());
                }
            }
        });
    }

    /**
     * scanTask is unregistered whenever the list is empty after removal, including a remove on a
     * list that was already empty.
     */
    public final void removeListener(final ViewCallback callback) {
        synchronized (this) {
            this.listeners.remove(callback);
            if (this.listeners.size() == 0) {
                final FrameDispatcher instance = FrameDispatcher.getInstance();
                final Callback scanTask = this.scanTask;
                ThreadDispatcher.dispatch(new RemoveListenerTask(instance, scanTask));
            }
        }
    }

    /**
     * Synchronized with addListener and removeListener, so the listener list is not changed by
     * those methods on another thread while it is being iterated.
     */
    private synchronized void notifyViewAdded(final View view) {
        final Iterator<ViewCallback> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onViewAdded(view);
        }
    }

    private synchronized void notifyViewRemoved(final View view) {
        final Iterator<ViewCallback> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onViewRemoved(view);
        }
    }
}
