/*
 * Fans out activity callbacks to per-kind listener lists owned by this delegate. Callers register
 * by adding to the public lists, and each handler method walks its list in insertion order.
 * Permission-result, activity-result and new-intent calls stop at the first listener that returns
 * true. Input events reach every listener, and user-leave and focus changes are broadcast with no
 * result. With empty lists the boolean methods return false.
 */
package app.flutter2;

import app.plugins.ActivityResultHandler;
import app.plugins.InputEventHandler;
import app.plugins.NewIntentHandler;
import app.plugins.PermissionResultHandler;
import app.plugins.UserLeaveHintHandler;
import app.plugins.WindowFocusHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.platform.u_2;
import io.flutter.view.d_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Forwards activity callbacks to every registered listener of the matching kind.
 */
@Deprecated
public final class ActivityPluginDelegate implements PermissionResultHandler, ActivityResultHandler, NewIntentHandler, WindowFocusHandler, UserLeaveHintHandler, InputEventHandler {
    /**
     * Plain ArrayLists iterated with iterators: adding or removing a listener from inside a
     * callback while its list is being dispatched makes the iterator throw
     * ConcurrentModificationException.
     */
    public final ArrayList<PermissionResultHandler> permissionListeners;
    public final ArrayList<ActivityResultHandler> activityResultListeners;
    public final ArrayList<NewIntentHandler> newIntentListeners;
    public final ArrayList<UserLeaveHintHandler> userLeaveHintListeners;
    public final ArrayList<WindowFocusHandler> windowFocusListeners;
    public final Context context;
    /**
     * A fresh platform-view helper is created per delegate in the constructor, never shared
     * between delegates.
     */
    public final u_2 platformViews;
    public final ArrayList<InputEventHandler> inputEventListeners;

    /**
     * Starts null; nothing in this class assigns it, so a caller must set it before any code
     * relies on it.
     */
    public Activity activity;

    public ActivityPluginDelegate(Context context) {
        new LinkedHashMap<>(0);
        this.permissionListeners = new ArrayList<>(0);
        this.activityResultListeners = new ArrayList<>(0);
        this.newIntentListeners = new ArrayList<>(0);
        this.userLeaveHintListeners = new ArrayList<>(0);
        this.windowFocusListeners = new ArrayList<>(0);
        this.inputEventListeners = new ArrayList<>(0);

        this.context = context;
        this.platformViews = new u_2();
    }

    // start of PermissionResultHandler

    @Override
    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // First-match dispatch: with listeners A returning false and B returning true, A is asked,
        // B claims the result, and any listener after B is never called.
        Iterator<PermissionResultHandler> iterator = this.permissionListeners.iterator();

        while(iterator.hasNext()) {
            PermissionResultHandler listener = iterator.next();
            if (listener.handlePermissionResult(requestCode, permissions, grantResults)) {
                return true;
            }
        }

        return false;
    }

    // end of PermissionResultHandler

    // start of UserLeaveHintHandler

    @Override
    public void handleUserLeaveHint() {
        // Every listener is called in order, with no early exit and no result.
        Iterator<UserLeaveHintHandler> iterator = this.userLeaveHintListeners.iterator();

        while(iterator.hasNext()) {
            UserLeaveHintHandler listener = iterator.next();
            listener.handleUserLeaveHint();
        }

    }

    // end of UserLeaveHintHandler

    // start of ActivityResultHandler

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same first-match rule as permissions; returns false when no listener claims the
        // requestCode, including when the list is empty.
        Iterator<ActivityResultHandler> iterator = this.activityResultListeners.iterator();

        while(iterator.hasNext()) {
            ActivityResultHandler listener = iterator.next();
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }

        return false;
    }

    // end of ActivityResultHandler

    // start of NewIntentHandler

    @Override
    public boolean handleNewIntent(Intent intent) {
        // A listener returning true consumes the intent, and later listeners do not see it.
        Iterator<NewIntentHandler> iterator = this.newIntentListeners.iterator();

        while(iterator.hasNext()) {
            NewIntentHandler listener = iterator.next();
            if (listener.handleNewIntent(intent)) {
                return true;
            }
        }

        return false;
    }

    // end of NewIntentHandler

    // start of InputEventHandler

    @Override
    public boolean handleInputEvent(d_2 event) {
        // handled only ever flips to true, so every listener sees the event: with A returning true
        // and B returning false, B is still called and the result stays true.
        boolean handled = false;
        Iterator<InputEventHandler> iterator = this.inputEventListeners.iterator();

        while(iterator.hasNext()) {
            InputEventHandler listener = iterator.next();
            if (listener.handleInputEvent(event)) {
                handled = true;
            }
        }

        return handled;
    }

    // end of InputEventHandler

    // start of WindowFocusHandler

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Broadcast to all listeners, with the same hasFocus value for each.
        Iterator<WindowFocusHandler> iterator = this.windowFocusListeners.iterator();

        while(iterator.hasNext()) {
            WindowFocusHandler listener = iterator.next();
            listener.onWindowFocusChanged(hasFocus);
        }

    }

    // end of WindowFocusHandler
}
