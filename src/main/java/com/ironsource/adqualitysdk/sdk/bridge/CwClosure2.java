/*
 * Bridges a view's attach and detach callbacks to two scripted Actions. Both callbacks go through
 * dispatchAttach, which combines the stored argument list with this listener and the view. It then
 * runs the chosen action directly or posts a CwClosure2Task to ThreadDispatcher. decodeText
 * supplies the error-log prefix, using the four char key fields and a lock shared through
 * PairCipherState.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * Attach state listener that runs an action when the view is attached or detached.
 */
final class CwClosure2 implements View.OnAttachStateChangeListener {
    private static int counter;
    /**
     * key0 to key3 are the four 16-bit round keys read by decodeText; changing any of them changes
     * every decoded string.
     */
    private static char key3 = '\ub4c0';
    private static int phase = 1;
    private static char key2 = '\u02f3';
    private static char key1 = '\uf6ea';
    private static char key0 = '\ud280';

    private WebViewBindings bindings;

    /**
     * Run from onViewAttachedToWindow; detachAction is run from onViewDetachedFromWindow.
     */
    private Action attachAction;

    private Action detachAction;

    private List args;

    /**
     * True executes the action inside the window callback; false posts it through
     * ThreadDispatcher.
     */
    private boolean runDirectly;

    /**
     * Package-visible so CwClosure2Task can read the context and environment when it runs.
     */
    final CallContext callContext;

    final Environment2 env;

    public CwClosure2(WebViewBindings bindings, Action action, Action action2, List list, boolean z,
            CallContext callContext, Environment2 env) {
        this.bindings = bindings;
        this.attachAction = action;
        this.detachAction = action2;
        this.args = list;
        this.runDirectly = z;
        this.callContext = callContext;
        this.env = env;
    }

    // Decodes an obfuscated string two characters at a time.
    private static String decodeText(String text, int length) {
        char[] characters = (char[]) (text != null ? text.toCharArray() : text);
        // PairCipherState.index is static and shared, so the lock keeps concurrent decodes from
        // corrupting each other's position.
        synchronized (PairCipherState.lock) {
            char[] decoded = new char[characters.length];
            PairCipherState.index = 0;
            char[] pair = new char[2];
            while (PairCipherState.index < characters.length) {
                int index = PairCipherState.index;
                pair[0] = characters[index];
                pair[1] = characters[index + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char second = pair[1];
                    char first = pair[0];
                    char newSecond = (char) (second - (first + sum ^ (first << 4) + key2 ^ (first >>> 5) + key3));
                    pair[1] = newSecond;
                    int mixed = newSecond + sum ^ (newSecond << 4) + key0;
                    pair[0] = (char) (first - ((newSecond >>> 5) + key1 ^ mixed));
                    sum -= 40503;
                }
                index = PairCipherState.index;
                decoded[index] = pair[0];
                decoded[index + 1] = pair[1];
                PairCipherState.index = index + 2;
            }
            return new String(decoded, 0, length);
        }
    }

    /**
     * Shared by both window callbacks: builds the argument list from args plus this listener and
     * the view, then executes or posts the given action.
     */
    private void dispatchAttach(Action action, View view) {
        int next;
        try {
            List buildArgList = WebViewBindings.buildArgList(this.args, new Object[]{this, view});

            // Run directly or dispatch to the target thread.
            if (this.runDirectly) {
                action.execute(this.callContext, this.env, buildArgList);
                next = phase + 97;
            } else {
                ThreadDispatcher.post(new CwClosure2Task(this, action, buildArgList));
                next = phase + 45;
            }
        } catch (Throwable e) {
            Logger.logError(this.env.getTag(), decodeText("", TextUtils.lastIndexOf("", '0', 0, 0) + 45).intern() + action.getName(), e);
            return;
        }
        counter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        counter = (phase + 55) % 128;
        dispatchAttach(this.attachAction, view);
        int next = counter + 123;
        phase = next % 128;
        if (next % 2 == 0) {
            int unused = 54 / 0;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        phase = (counter + 5) % 128;
        dispatchAttach(this.detachAction, view);
        int next = counter + 49;
        phase = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }
}
