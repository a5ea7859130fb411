/*
 * Singleton that watches for new view hierarchies and hooks touch reporting into them.
 * startTracking registers a ViewCallback with ViewTracker. For each added ViewGroup it picks a
 * root, narrowed toward the activity's content view, and ensureOverlay then does one of two
 * things. Either it adds a transparent TouchInterceptLayout over the root, or, when only the
 * touch-listener mode is on for that activity, it sets touch listeners on the root and every view
 * below it. Both paths attach a layout-change listener that repeats the check on each layout pass,
 * so hooks return after the hierarchy changes. Touch events are copied and handed to
 * ThreadDispatcher, and stopTracking removes every recorded overlay and the callback.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class ViewInteractionTracker {
    private static int cipherKey = 263;
    /**
     * Every update to stateCounter and stateIndex takes the result mod 128, so both stay in
     * 0..127. They are shared static fields written from many methods without a common lock.
     */
    private static int stateCounter = 1;
    private static char[] cipherTable = {};
    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static ViewInteractionTracker instance;
    /**
     * Non-null only while tracking; startTracking and stopTracking use it to tell whether tracking
     * is active.
     */
    private ViewCallback layoutCallback;
    /**
     * Keys are weak, so an overlay that is no longer referenced elsewhere drops out by itself.
     * Only the keys are used, and the values are placeholders. Access is guarded by this object's
     * lock.
     */
    private Map<RelativeLayout, Object> overlays = new WeakHashMap<>();
    /**
     * Holds a SessionInfo of all -1 values until setStateOf replaces it.
     */
    private SessionInfo lastState = new SessionInfo(-1, -1, -1L, -1L);
    private static int stateIndex = 0;
    private static boolean useByteSource = true;
    private static boolean useCharSource = true;

    private ViewInteractionTracker() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ViewInteractionTracker getInstance() {
        stateCounter = (stateIndex + 41) % 128;
        if (instance == null) {
            instance = new ViewInteractionTracker();
            stateCounter = (stateIndex + 83) % 128;
        }
        return instance;
    }

    public synchronized void startTracking() {
        stateCounter = (stateIndex + 33) % 128;
        if (stateCounter % 2 != 0) {
            // A callback that is already set means tracking is active, so no second listener is
            // registered.
            if ((layoutCallback == null ? '[' : 0) != 0) {
                layoutCallback = new ViewCallback() {
                    @Override
                    public void onViewAdded(View layout) {
                        // FeatureFlags is checked on every added view. Once it is disabled, the
                        // next added view calls stopTracking, which removes all overlays and
                        // unregisters this callback.
                        if (!FeatureFlags.getInstance().isDisabled()) {
                            // Views that are not groups are ignored, since both an overlay and
                            // child listeners need a container.
                            if (layout instanceof ViewGroup) {
                                ViewGroup root = (ViewGroup) layout;
                                // For an activity's view, the root is narrowed toward
                                // android.R.id.content through findRootGroup. The result is still
                                // a group in the same tree.
                                if (root.getContext() instanceof Activity) {
                                    root = findRootGroup(root, (ViewGroup) ((Activity) root.getContext()).findViewById(android.R.id.content));
                                }
                                // The listener built here is what ensureOverlay later registers on
                                // the root, so each layout change reruns the same check.
                                ensureOverlayOn(ViewInteractionTracker.this, root, buildLayoutListener(ViewInteractionTracker.this, root));
                                return;
                            }
                            return;
                        }
                        ViewInteractionTracker.this.stopTracking();
                    }

                    @Override
                    public void onViewRemoved(View layout) {
                    }
                };
                ViewTracker.getInstance().addListener(layoutCallback);
                stateIndex = (stateCounter + 105) % 128;
                return;
            }
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public static View.OnLayoutChangeListener buildLayoutListener(ViewInteractionTracker parent, ViewGroup root) {
        int i = stateIndex + 13;
        stateCounter = i % 128;
        int i1 = i % 2;
        View.OnLayoutChangeListener createLayoutChangeListener = parent.createLayoutChangeListener(root);
        if (i1 == 0) {
            int i2 = 30 / 0;
        }
        int i3 = stateCounter + 29;
        stateIndex = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return createLayoutChangeListener;
    }

    /**
     * The listener keeps root and itself in its closure and calls ensureOverlayOn on every layout
     * change, so an overlay or listener removed from the tree is put back on the next layout. Any
     * failure is sent to ErrorReporter2 and never escapes into the layout pass.
     */
    private View.OnLayoutChangeListener createLayoutChangeListener(ViewGroup root) {
        final ViewInteractionTracker parent = this;
        View.OnLayoutChangeListener createLayoutListener = new View.OnLayoutChangeListener() {
            private static int callCount = 0;
            private static int depth = 1;
            private static char keyC = 18459;
            private static char keyD = 8890;
            private static char keyE = 18328;
            private static char keyF = 21443;

            // Decodes the input in 16-round blocks of two chars and keeps the first start chars.
            private static String decodeChars(String data, int start) {
                char[] cipherChars = data != null ? data.toCharArray() : null;
                // The decoder's position is a shared static field, so decoding must hold
                // CharCipherState.lock.
                synchronized (CharCipherState.lock) {
                    char[] output = new char[cipherChars.length];
                    CharCipherState.index = 0;
                    while (CharCipherState.index < cipherChars.length) {
                        char[] block = new char[2];
                        block[0] = cipherChars[CharCipherState.index];
                        block[1] = cipherChars[CharCipherState.index + 1];
                        int round = 16;
                        int sum = 58224;
                        while (round-- > 0) {
                            block[1] = (char) (block[1] - ((((block[0] << 4) + keyD) ^ (block[0] + sum)) ^ ((block[0] >>> 5) + keyC)));
                            block[0] = (char) (block[0] - ((((block[1] << 4) + keyE) ^ (block[1] + sum)) ^ ((block[1] >>> 5) + keyF)));
                            sum -= 40503;
                        }
                        output[CharCipherState.index] = block[0];
                        output[CharCipherState.index + 1] = block[1];
                        CharCipherState.index += 2;
                    }
                    return new String(output, 0, start);
                }
            }

            @Override // android.view.View.OnLayoutChangeListener
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // While features are disabled the listener does nothing; unlike onViewAdded, it
                // does not stop tracking.
                if (!FeatureFlags.getInstance().isDisabled()) {
                    int i10 = callCount + 39;
                    depth = i10 % 128;
                    int i11 = i10 % 2;
                    try {
                        if (i11 == 0) {
                            ViewInteractionTracker.ensureOverlayOn(parent, root, this);
                            int i12 = 47 / 0;
                        } else {
                            ViewInteractionTracker.ensureOverlayOn(parent, root, this);
                        }
                    } catch (Throwable e1) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        ErrorReporter2.reportError(decodeChars("", 27 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern(),
                                decodeChars("", 23 - (android.os.Process.myPid() >> 22)).intern(), e1, false);
                        return;
                    }
                    int i12 = depth + 51;
                    callCount = i12 % 128;
                    if (i12 % 2 != 0) {
                        int i13 = 2 / 0;
                    }
                    return;
                }
            }
        };
        int i = stateCounter + 9;
        stateIndex = i % 128;
        if (i % 2 != 0) {
            int i1 = 18 / 0;
        }
        return createLayoutListener;
    }

    /**
     * Synchronized like updateState, so a reader sees the latest SessionInfo stored through
     * setStateOf.
     */
    public synchronized SessionInfo getState() {
        SessionInfo info;
        info = this.lastState;
        stateCounter = (stateIndex + 89) % 128;
        return info;
    }

    private synchronized void updateState(SessionInfo state) {
        stateIndex = (stateCounter + 11) % 128;
        this.lastState = state;
        if ((((stateCounter + 11) % 128) % 2 != 0 ? 'E' : '\f') == '\f') {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Static entry point that replaces the tracker's lastState under the tracker's lock.
     */
    public static void setStateOf(ViewInteractionTracker tracker, SessionInfo state) {
        stateIndex = (stateCounter + 21) % 128;
        tracker.updateState(state);
        int i = stateCounter + 103;
        stateIndex = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Check order: a null root or a root whose children are all TextViews gets nothing. Overlay
     * mode is checked before the touch-listener mode, and the touch-listener mode is used only
     * when overlay mode is off for the activity. When overlay mode is on but an overlay already
     * exists, nothing more is done.
     */
    private void ensureOverlay(ViewGroup root, View.OnLayoutChangeListener listener) {
        if ((root == null ? 'O' : 'N') != 'O' && !hasNoTextChildren(root)) {
            Activity activity = ActivityUtils.getActivity(root);
            if (ActivityChecker.getInstance().isOverlayEnabled(activity)) {
                // findViewById searches the whole subtree, so an overlay with this id anywhere
                // under root prevents adding another.
                if (root.findViewById(160766228) == null) {
                    int i = stateCounter + 63;
                    stateIndex = i % 128;
                    if (i % 2 != 0) {
                        addOverlay(root, listener);
                        throw null;
                    }
                    addOverlay(root, listener);
                    return;
                }
            } else if (ActivityChecker.getInstance().isTouchListenerEnabled(activity)) {
                attachListenersTo(root, listener);
                stateIndex = (stateCounter + 115) % 128;
            }
        }
    }

    /**
     * Static entry point that the layout listener and onViewAdded call to run ensureOverlay on a
     * given root.
     */
    public static void ensureOverlayOn(ViewInteractionTracker parent, ViewGroup root, View.OnLayoutChangeListener listener) {
        stateIndex = (stateCounter + 19) % 128;
        parent.ensureOverlay(root, listener);
        stateCounter = (stateIndex + 31) % 128;
    }

    /**
     * An alpha of 0 hides the overlay while it still sits over the root and sees touches through
     * onInterceptTouchEvent.
     */
    private void addOverlay(ViewGroup root, View.OnLayoutChangeListener listener) {
        RelativeLayout overlay = new TouchInterceptLayout(this, root.getContext());
        overlay.setAlpha(0.0f);
        synchronized (this) {
            // The overlay is recorded before it is attached, so stopTracking can find and remove
            // it.
            this.overlays.put(overlay, new Object());
        }
        overlay.setId(160766228);
        // View changes must happen on the UI thread, so the attach is posted to the main looper
        // and takes effect only when that task runs.
        new Handler(Looper.getMainLooper()).post(new OverlayAttachTask(root, overlay, listener));
    }

    /**
     * Static entry point used by TouchInterceptLayout and by the touch listeners set on views.
     */
    public static void dispatchTouchEvent(ViewInteractionTracker parent, MotionEvent ev) {
        stateCounter = (stateIndex + 117) % 128;
        parent.handleTouchEvent(ev);
        stateIndex = (stateCounter + 121) % 128;
    }

    /**
     * MotionEvent.obtain makes a copy because the framework may reuse the original after dispatch.
     * The copy, wrapped in JiClosure6, is handed to ThreadDispatcher. If anything fails, the error
     * goes to ErrorReporter2 and the touch is dropped.
     */
    private void handleTouchEvent(MotionEvent ev) {
        try {
            MotionEvent copy = MotionEvent.obtain(ev);
            ThreadDispatcher.execute(new JiClosure6(this, copy));
        } catch (Throwable th) {
            ErrorReporter2.reportError(decodeString(null, 127 - Color.argb(0, 0, 0, 0), null, "").intern(),
                    decodeString(null, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127, null, "").intern(), th, false);
            return;
        }
        stateCounter = (stateIndex + 63) % 128;
    }

    /**
     * Works recursively, with each group handled in its own posted task. Example: for root R with
     * a TextView T and a group G that holds button B, the first task sets listeners on R and T and
     * calls this method for G. That posts a second task, which sets listeners on G and B. Each
     * group also gets the layout listener.
     */
    private void attachListenersTo(ViewGroup root, View.OnLayoutChangeListener listener) {
        final ViewInteractionTracker parent = this;
        final GestureView.TouchListener toucher = new GestureView.TouchListener() {
            @Override
            public boolean onTouch(GestureView gesture, View view, MotionEvent event) {
                ViewInteractionTracker.dispatchTouchEvent(parent, event);
                return true;
            }
        };
        new Handler(Looper.getMainLooper()).post(new BaseTask() {
            @Override
            public void run() {
                ViewInteractionTracker.setTouchListener(root, toucher);
                int i = 0;
                while (true) {
                    // After the last child, the layout listener is removed and added again, so it
                    // stays registered only once on this group.
                    if ((i < root.getChildCount() ? '\r' : '/') != '\r') {
                        root.removeOnLayoutChangeListener(listener);
                        root.addOnLayoutChangeListener(listener);
                        return;
                    }
                    View view = root.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        ViewInteractionTracker.attachLayoutListeners(parent, (ViewGroup) view, listener);
                    } else {
                        ViewInteractionTracker.setTouchListener(view, toucher);
                    }
                    i++;
                }
            }
        });
        int i1 = stateCounter + 121;
        stateIndex = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Static wrapper; the listener is set on the view by VideoHelper.setTouchListener.
     */
    public static void setTouchListener(View view, GestureView.TouchListener toucher) {
        stateIndex = (stateCounter + 19) % 128;
        applyTouchListener(view, toucher);
        stateCounter = (stateIndex + 25) % 128;
    }

    private static void applyTouchListener(View view, GestureView.TouchListener toucher) {
        stateIndex = (stateCounter + 13) % 128;
        VideoHelper.setTouchListener(view, toucher);
        int i = stateCounter + 43;
        stateIndex = i % 128;
        if (i % 2 != 0) {
            int i1 = 48 / 0;
        }
    }

    public static void attachLayoutListeners(ViewInteractionTracker parent, ViewGroup root, View.OnLayoutChangeListener listener) {
        stateCounter = (stateIndex + 11) % 128;
        parent.attachListenersTo(root, listener);
        stateCounter = (stateIndex + 121) % 128;
    }

    /**
     * Returns false for an empty group and, after logging through Logger2.errorIfDebug, for any
     * exception. Returns true when every child is a TextView, which makes ensureOverlay skip
     * groups that hold only text.
     */
    private static boolean hasNoTextChildren(ViewGroup root) {
        try {
            if (root.getChildCount() == 0) {
                return false;
            }
            int i = 0;
            while (true) {
                if (i >= root.getChildCount()) {
                    return true;
                }
                stateIndex = (stateCounter + 119) % 128;
                if (root.getChildAt(i) instanceof TextView) {
                    i++;
                    continue;
                }
                int i1 = stateIndex + 49;
                stateCounter = i1 % 128;
                return i1 % 2 == 0;
            }
        } catch (Throwable e) {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            Logger2.errorIfDebug(decodeString(null, 127 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1), null, "").intern(),
                    decodeString(null, 127 - ExpandableListView.getPackedPositionType(0L), null, "").intern(), e);
            return false;
        }
    }

    /**
     * Static wrapper around findCommonAncestor.
     */
    public static ViewGroup findRootGroup(ViewGroup root, ViewGroup content) {
        int i = stateIndex + 19;
        stateCounter = i % 128;
        int i1 = i % 2;
        ViewGroup findCommonAncestor = findCommonAncestor(root, content);
        if (i1 == 0) {
            int i2 = 96 / 0;
        }
        return findCommonAncestor;
    }

    // Walks up from content; returns the view just below root's direct child on that path,
    // or the topmost ancestor when root is never reached.
    private static ViewGroup findCommonAncestor(ViewGroup root, ViewGroup content) {
        // When no content view was found, root is used unchanged.
        if (content == null) {
            int i = stateIndex + 69;
            stateCounter = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            return root;
        }
        ViewGroup previous = content;
        ViewGroup next;
        for (; content != null; content = next) {
            stateIndex = (stateCounter + 31) % 128;
            ViewParent parent = content.getParent();
            // Examples: in R > C, C is returned; in R > P1 > C, C is returned; in R > P1 > P2 > C,
            // P2 is returned.
            if (parent == root) {
                int i = stateIndex + 117;
                stateCounter = i % 128;
                if (i % 2 == 0) {
                    int i1 = 66 / 0;
                    if (previous != content) {
                        return previous;
                    }
                } else if (previous != content) {
                    return previous;
                }
                return content;
            }
            // A parent that is not a ViewGroup, such as the top of the hierarchy, ends the walk,
            // and the topmost group reached is returned.
            if (!(parent instanceof ViewGroup)) {
                break;
            }
            int i = stateIndex + 109;
            stateCounter = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            next = (ViewGroup) parent;
            previous = content;
        }
        stateCounter = (stateIndex + 43) % 128;
        return content;
    }

    /**
     * Does nothing when not tracking. Otherwise it detaches each recorded overlay that still has a
     * parent, clears the map and unregisters the callback, after which startTracking can register
     * again.
     */
    public synchronized void stopTracking() {
        stateIndex = (stateCounter + 93) % 128;
        if (this.layoutCallback == null) {
            return;
        }
        Iterator<RelativeLayout> iterator = this.overlays.keySet().iterator();
        while (iterator.hasNext()) {
            stateCounter = (stateIndex + 119) % 128;
            ViewGroup overlay = iterator.next();
            ViewParent parent = overlay.getParent();
            if ((parent instanceof ViewGroup ? '!' : 'G') == '!') {
                stateIndex = (stateCounter + 5) % 128;
                ((ViewGroup) parent).removeView(overlay);
            }
        }
        this.overlays.clear();
        ViewTracker.getInstance().removeListener(this.layoutCallback);
        this.layoutCallback = null;
    }

    private static String decodeString(String data, int start, int[] offsets, String encoded) {
        try {
            byte[] encodedBytes = encoded != null ? encoded.getBytes("") : null;
            char[] cipherChars = data != null ? data.toCharArray() : null;
            synchronized (SharedCounters.lock) {
                char[] template = cipherTable;
                int key = cipherKey;
                if ((useByteSource ? '_' : '!') == '_') {
                    SharedCounters.countA = encodedBytes.length;
                    char[] result = new char[SharedCounters.countA];
                    SharedCounters.countB = 0;
                    while (SharedCounters.countB < SharedCounters.countA) {
                        result[SharedCounters.countB] = (char) (template[encodedBytes[(SharedCounters.countA - 1) - SharedCounters.countB] + start] - key);
                        SharedCounters.countB++;
                    }
                    return new String(result);
                } else if ((useCharSource ? '9' : 'I') != 'I') {
                    SharedCounters.countA = cipherChars.length;
                    char[] result2 = new char[SharedCounters.countA];
                    SharedCounters.countB = 0;
                    while (SharedCounters.countB < SharedCounters.countA) {
                        result2[SharedCounters.countB] = (char) (template[cipherChars[(SharedCounters.countA - 1) - SharedCounters.countB] - start] - key);
                        SharedCounters.countB++;
                    }
                    return new String(result2);
                } else {
                    SharedCounters.countA = offsets.length;
                    char[] result3 = new char[SharedCounters.countA];
                    SharedCounters.countB = 0;
                    while (SharedCounters.countB < SharedCounters.countA) {
                        result3[SharedCounters.countB] = (char) (template[offsets[(SharedCounters.countA - 1) - SharedCounters.countB] - start] - key);
                        SharedCounters.countB++;
                    }
                    return new String(result3);
                }
            }
        } catch (Throwable throwable) {
            // Any failure, including checked exceptions from getBytes, is rethrown unchanged
            // through doFinally.
            throw doFinally(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any throwable, checked or not, be thrown without a throws
     * clause. The RuntimeException return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException doFinally(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
