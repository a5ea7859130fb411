/*
 * Sends events only after start has been called. The controller owns a BroadcastMonitor built from
 * the application context. start activates that monitor and sets the started flag. sendEvent
 * rejects an empty name, then wraps the params and name in a JsonItemProvider and passes it to
 * dispatch. dispatch logs a warning and drops the event if start was never called; otherwise it
 * schedules an IyClosure5 through TimeProvider. ReadyCallback uses handlerOf and
 * dispatchAfterReady to unregister itself and run dispatch again once the monitor is ready.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import util.ModMath;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import org.json.JSONObject;

public final class SessionController {
    /**
     * Set only by start and never cleared in this class. dispatch drops events while it is false.
     */
    private boolean started = false;
    private static int counter = 1;
    private static int lastValue = 0;
    /**
     * Created once, from getApplicationContext() of whatever Context was passed in.
     */
    private final BroadcastMonitor handler;
    /**
     * Row width of the table, used to split each character into a row and a column.
     */
    private static char keyChar = 6;
    /**
     * Lookup table read as rows keyChar wide; decoded characters are taken from it by row times
     * keyChar plus column.
     */
    private static char[] table = {};

    /**
     * Lazily supplies the LoadError for an event; JsonItemProvider parses only when get is called.
     */
    public interface EventSource {
        LoadError get();
    }

    public SessionController(Context applicationContext) {
        handler = new BroadcastMonitor(applicationContext.getApplicationContext());
    }

    /**
     * Static entry through which ReadyCallback reaches the private dispatch once the monitor is
     * ready.
     */
    public static void dispatchAfterReady(SessionController controller, BatchCallback callback, EventSource source) {
        int tmp = counter + 113;
        lastValue = tmp % 128;
        boolean isOdd = (tmp % 2 != 0);
        controller.dispatch(callback, source);
        if (isOdd) {
            int unused = 54 / 0;
        }
        tmp = lastValue + 125;
        counter = tmp % 128;
        if (tmp % 2 == 0) {
            throw null;
        }
    }

    /**
     * Static accessor that lets ReadyCallback find the monitor it must unregister from.
     */
    public static BroadcastMonitor handlerOf(SessionController controller) {
        int temp = lastValue;
        int tmp = temp + 79;
        counter = tmp % 128;
        boolean isOdd = (tmp % 2 != 0);
        BroadcastMonitor result = controller.handler;
        if (!isOdd) {
            throw null;
        }
        counter = (temp + 25) % 128;
        return result;
    }

    // Pair substitution over the character table; equal pairs and an odd last character are only shifted.
    private static String decodeString(String src, int length, byte shift) {
        char[] chars = (char[]) ((src != null) ? src.toCharArray() : src);
        String decoded;
        synchronized (DecodeState2.lock) {
            // Reads the table and width into locals once, while holding the lock.
            char[] localTable = table;
            char localKey = keyChar;
            char[] decodedChars = new char[length];
            // With an odd length, the last char is only shifted and the pair loop covers the even
            // prefix. The length may not exceed the source length.
            if (length % 2 != 0) {
                length--;
                decodedChars[length] = (char) (chars[length] - shift);
            }
            if (length > 1) {
                DecodeState2.index = 0;
                while (DecodeState2.index < length) {
                    DecodeState2.first = chars[DecodeState2.index];
                    DecodeState2.second = chars[DecodeState2.index + 1];
                    if (DecodeState2.first == DecodeState2.second) {
                        decodedChars[DecodeState2.index] = (char) (DecodeState2.first - shift);
                        decodedChars[DecodeState2.index + 1] = (char) (DecodeState2.second - shift);
                    } else {
                        // With keyChar 6, for example, char 20 splits into row 3 and column 2, and
                        // char 7 into row 1 and column 1.
                        DecodeState2.firstRow = DecodeState2.first / localKey;
                        DecodeState2.firstCol = DecodeState2.first % localKey;
                        DecodeState2.secondRow = DecodeState2.second / localKey;
                        DecodeState2.secondCol = DecodeState2.second % localKey;

                        // Chars in the same column have both rows passed through ModMath.step with
                        // the width and 1.
                        if (DecodeState2.firstCol == DecodeState2.secondCol) {
                            DecodeState2.firstRow = ModMath.step(DecodeState2.firstRow, localKey, 1, localKey);
                            DecodeState2.secondRow = ModMath.step(DecodeState2.secondRow, localKey, 1, localKey);
                            decodedChars[DecodeState2.index] = localTable[DecodeState2.firstRow * localKey + DecodeState2.firstCol];
                            decodedChars[DecodeState2.index + 1] = localTable[DecodeState2.secondRow * localKey + DecodeState2.secondCol];
                        } else if (DecodeState2.firstRow == DecodeState2.secondRow) {
                            DecodeState2.firstCol = ModMath.step(DecodeState2.firstCol, localKey, 1, localKey);
                            DecodeState2.secondCol = ModMath.step(DecodeState2.secondCol, localKey, 1, localKey);
                            decodedChars[DecodeState2.index] = localTable[DecodeState2.firstRow * localKey + DecodeState2.firstCol];
                            decodedChars[DecodeState2.index + 1] = localTable[DecodeState2.secondRow * localKey + DecodeState2.secondCol];
                        } else {
                            // Otherwise the columns are swapped. Chars 7 (row 1, col 1) and 20
                            // (row 3, col 2) yield table[1*6+2] and table[3*6+1].
                            decodedChars[DecodeState2.index] = localTable[DecodeState2.firstRow * localKey + DecodeState2.secondCol];
                            decodedChars[DecodeState2.index + 1] = localTable[DecodeState2.secondRow * localKey + DecodeState2.firstCol];
                        }
                    }
                    DecodeState2.index += 2;
                }
            }
            decoded = new String(decodedChars);
        }
        return decoded;
    }

    /**
     * Activates the monitor before setting started, so dispatch only accepts events after activate
     * has returned.
     */
    public final void start() {
        counter = (lastValue + 87) % 128;
        handler.activate();
        started = true;
        lastValue = (counter + 37) % 128;
    }

    /**
     * Public accessor used on the record-queue path, where ReadyCallbackWithQueue unregisters
     * itself through it.
     */
    public final BroadcastMonitor getHandler() {
        int val = lastValue = (counter + 85) % 128;
        BroadcastMonitor h = this.handler;
        int next = val + 59;
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return h;
    }

    /**
     * When not started, the batch callback is never invoked and the source is never read, so the
     * caller gets no result for that event.
     */
    private void dispatch(BatchCallback batchCallback, EventSource source) {
        int val = lastValue + 125;
        counter = val % 128;
        if (val % 2 == 0) {
            throw null;
        }
        if (!started) {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            Logger2.warn(decodeString("", 15 - (elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1)), (byte) (46 - View.MeasureSpec.getMode(0))).intern(),
                    decodeString("", Color.rgb(0, 0, 0) + 16777279, (byte) (87 - (ViewConfiguration.getEdgeSlop() >> 16))).intern());
        } else {
            // IyClosure5 carries this controller, the callback and the source, and ReadyCallback
            // later returns through dispatchAfterReady. Waiting for readiness therefore loops back
            // into this method.
            TimeProvider.schedule(new IyClosure5(this, batchCallback, source));
            counter = (lastValue + 99) % 128;
        }
    }

    @TargetApi(3)
    public final void sendEvent(String eventName, JSONObject params, BatchCallback callback) {
        lastValue = (counter + 95) % 128;
        if (TextUtils.isEmpty(eventName)) {
            counter = (lastValue + 7) % 128;
            int length = (ViewConfiguration.getLongPressTimeout() >> 16) + 14;
            float complexToFloat = TypedValue.complexToFloat(0);
            Logger2.verbose(decodeString("", length,
                    (byte) ((complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)) + 46)).intern(),
                    decodeString("", 76 - TextUtils.indexOf("", '0', 0, 0), (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 99)).intern());
        } else {
            dispatch(callback, new JsonItemProvider(params, eventName));
            int next = lastValue + 75;
            counter = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
        }
    }
}
