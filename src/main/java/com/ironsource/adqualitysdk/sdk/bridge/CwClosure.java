/*
 * Bridges a view's layout-change callback to a scripted Action. For each layout change, the stored
 * argument list is combined with this listener, the view and the eight bounds. The action then
 * runs on the callback thread or is posted to ThreadDispatcher as a CwClosureTask, depending on
 * the runDirectly flag. Failures are logged against the environment's tag and not rethrown.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * Layout change listener that runs an action with the event arguments.
 */
final class CwClosure implements View.OnLayoutChangeListener {
    private static long seed = -6792767426505564234L;
    private static int phase = 1;
    private static int counter;

    private WebViewBindings bindings;

    /**
     * Base argument list handed to WebViewBindings.buildArgList on every event; the same list is
     * reused for each layout change.
     */
    private List args;

    /**
     * True runs the action inside onLayoutChange on the UI thread; false defers it through
     * ThreadDispatcher.
     */
    private boolean runDirectly;

    /**
     * Package-visible so CwClosureTask can read action, callContext and env when it runs later.
     */
    final Action action;

    final CallContext callContext;

    final Environment2 env;

    public CwClosure(WebViewBindings bindings, List list, boolean z, Action action, CallContext callContext,
            Environment2 env) {
        this.bindings = bindings;
        this.args = list;
        this.runDirectly = z;
        this.action = action;
        this.callContext = callContext;
        this.env = env;
    }

    // Decodes an obfuscated string with a position-dependent XOR.
    private static String decodeText(String text, int key) {
        char[] characters = (char[]) (text != null ? text.toCharArray() : text);
        synchronized (SyncState2.lock) {
            SyncState2.primaryCount = key;
            char[] decoded = new char[characters.length];
            SyncState2.secondaryCount = 0;
            while (SyncState2.secondaryCount < characters.length) {
                decoded[SyncState2.secondaryCount] = (char) (characters[SyncState2.secondaryCount] ^ SyncState2.primaryCount * SyncState2.secondaryCount ^ seed);
                SyncState2.secondaryCount++;
            }
            return new String(decoded);
        }
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6,
            int i7, int i8) {
        counter = (phase + 125) % 128;
        try {
            // Following the Android callback order, the values are this listener, the view, the
            // new left, top, right and bottom, then the old left, top, right and bottom.
            List buildArgList = WebViewBindings.buildArgList(this.args, new Object[]{this, view, i, i2, i3, i4,
                    i5, i6, i7, i8});

            // Run directly or dispatch to the target thread.
            if (this.runDirectly) {
                this.action.execute(this.callContext, this.env, buildArgList);
                phase = (counter + 55) % 128;
            } else {
                ThreadDispatcher.post(new CwClosureTask(this, buildArgList));
                counter = (phase + 113) % 128;
            }
        } catch (Throwable e) {
            Logger.logError(this.env.getTag(), decodeText("", 8419 - TextUtils.indexOf("", "", 0, 0)).intern()
                    + this.action.getName(), e);
        }
    }
}
