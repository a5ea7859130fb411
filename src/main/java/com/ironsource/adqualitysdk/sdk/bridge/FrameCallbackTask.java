/*
 * Adapts a Task2 to Choreographer's frame callback: on each frame it hands the wrapped task to
 * ThreadDispatcher.dispatchOnFrame. Any Throwable on that path is reported through Logger2 and not
 * passed on to the Choreographer. FrameLoopTask builds one instance that wraps the loop task
 * itself, so each frame runs another loop pass.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.Choreographer;
import android.view.ViewConfiguration;

final class FrameCallbackTask implements Choreographer.FrameCallback
{
    // Opaque control-flow state
    private static int flowState = 1;
    private static int flowCounter;
    private static long cipherKey = 2925736792878201695L;
    /**
     * The task dispatched on every frame; when FrameLoopTask creates this object, it is that loop
     * task.
     */
    private Task2 task;
    
    public FrameCallbackTask(final Task2 task) {
        this.task = task;
    }

    // Decodes an obfuscated string with the XOR key
    private static String decode(String s, int seed) {
        // Each output char is the input char XORed with seed times its index and with cipherKey,
        // keeping the low 16 bits; the loop holds XorCipherState.lock because the index and key
        // are shared static fields.
        char[] chars = (char[]) (s != null ? s.toCharArray() : s);
        synchronized (XorCipherState.lock) {
            XorCipherState.key = seed;
            char[] result = new char[chars.length];
            XorCipherState.position = 0;
            while (true) {
                int position = XorCipherState.position;
                if (position >= chars.length) {
                    return new String(result);
                }
                result[position] = (char) (int) (chars[position] ^ XorCipherState.key * position ^ FrameCallbackTask.cipherKey);
                XorCipherState.position++;
            }
        }
    }
    
    @Override
    public final void doFrame(final long n) {
        int i = flowCounter + 1;
        flowState = i % 128;
        int i1 = i % 2;
        try {
            if (i1 == 0) {
                ThreadDispatcher.dispatchOnFrame(this.task);
                throw null;
            }
            ThreadDispatcher.dispatchOnFrame(this.task);
        }
        catch (final Throwable t) {
            Logger2.errorWithCauseFlag(decode("",
                    30161 - (ViewConfiguration.getEdgeSlop() >> 16)).intern(),
                    decode("",
                    50707 - TextUtils.indexOf("", "")).intern(), t, false);
            return;
        }
        int i2 = flowCounter + 15;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 50 / 0;
        }
    }
}
