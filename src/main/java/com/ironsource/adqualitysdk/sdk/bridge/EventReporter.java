/*
 * Builds events by taking BaseTracker's event and adding current and reference times, the
 * reporter's identifier and type code, an event count, SDK readiness, a config string and optional
 * session data, then hands them to callers through EventCallback. sendEvent and sendBatch only
 * post a task to a private HandlerThread created in the constructor, so event building runs off
 * the calling thread and in the order the tasks were posted. The flow counters are static and
 * shared by every instance. The two string decoders hold shared lock objects for their whole run
 * because their loop indexes live in static fields.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enriches events with timing and session data and delivers them, singly or in batches, on a background thread.
 */
public final class EventReporter extends BaseTracker {

    /**
     * Used to callback to clients with generated data via the supplied callback
     */
    public interface EventCallback {
        /**
         * Receives the finished event JSON; on the batch path it is called from a task handed to
         * ThreadDispatcher.runOnWorker rather than from the handler thread.
         */
        void onEventGenerated(JSONObject eventData);
    }

    private static final String EMPTY_STRING = "";
    // Control-flow counters mixed into the obfuscated branches.
    private static int flowState;
    private static int flowStep = 1;
    /**
     * Source table that decodeString slices by a start index and a length.
     */
    private static char[] cipherChars = {};
    /**
     * Together with decodeBytes, picks decodeLookup's input: decodeBytes takes precedence over
     * decodeChars, and with both false the int codes array is used.
     */
    private static boolean decodeChars = true;
    private static boolean decodeBytes = true;
    /**
     * Subtracted from every char looked up in lookupChars by decodeLookup.
     */
    private static int charOffset = 284;
    /**
     * Table indexed by decodeLookup; each entry minus charOffset becomes one output char.
     */
    private static char[] lookupChars = {};
    /**
     * Written into the event by createEvent next to the identifier.
     */
    private int typeCode;
    /**
     * Starts at 0; getEventCount reports it as 1 until incrementEventCounter raises it.
     */
    private int eventCounter;
    /**
     * Starts at 1 and is advanced only by nextSequence.
     */
    private int sequence;
    private String identifier;
    /**
     * Bound to the looper of the thread started in the constructor, so every posted task runs on
     * that one thread, one at a time.
     */
    private Handler handler;

    public EventReporter(Context context, DeviceInfo deviceInfo, int typeCode, String identifier, long millis) {
        super(context, deviceInfo, millis);
        this.typeCode = typeCode;
        this.eventCounter = 0;
        sequence = 1;
        this.identifier = identifier;
        // The thread is started before getLooper is called because HandlerThread.getLooper returns
        // null for a thread that is not yet alive.
        HandlerThread thread = new HandlerThread(decodeString(new int[]{}, EMPTY_STRING, false).intern());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Returns the counter value from before any update. The counter is raised by one only when
     * flowStep + 9 is even; with flowStep at its initial 1 the sum is 10, so the first call
     * returns 0 and leaves the counter at 1.
     */
    public static int incrementEventCounter(EventReporter reporter) {
        int step = flowStep;
        int next = step + 9;
        flowState = next % 128;
        int count;
        if (next % 2 != 0) {
            count = reporter.eventCounter;
            reporter.eventCounter = count;
        } else {
            count = reporter.eventCounter;
            reporter.eventCounter = count + 1;
        }
        step += 9;
        flowState = step % 128;
        return count;
    }

    /**
     * Post-increment: returns the current value and then advances it, so on a new reporter the
     * first call yields 1 and leaves sequence at 2.
     */
    public static int nextSequence(EventReporter reporter) {
        int state = flowState;
        flowStep = (state + 11) % 128;
        int value = reporter.sequence++;
        int next = state + 19;
        flowStep = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Reads sequence without changing it; only the shared flowStep is rewritten.
     */
    public static int getSequence(EventReporter reporter) {
        int state = flowState;
        flowStep = (state + 29) % 128;
        int value = reporter.sequence;
        flowStep = (state + 59) % 128;
        return value;
    }

    // Returns the event counter, reporting 1 while it is still 0.
    private int getEventCount() {
        int next = flowStep + 107;
        int state = next % 128;
        flowState = state;
        if (next % 2 != 0) {
            throw null;
        }
        int count = this.eventCounter;
        if (count == 0) {
            return 1;
        }
        state += 15;
        flowStep = state % 128;
        return count;
    }

    /**
     * Only posts the work, so the SessionEventTask runs later on the handler thread. The method is
     * synchronized on this, the same lock createEvent takes for its clock reads.
     */
    public final synchronized void sendEvent(String eventName, JSONObject payload, JSONObject extras, boolean flag, EventCallback callback) {
        this.handler.post(new SessionEventTask(this, eventName, payload, extras, flag, callback));
        flowState = (flowStep + 119) % 128;
    }

    // Decodes an obfuscated string from the cipher table.
    private static String decodeString(int[] params, String bits, boolean reverse) {
        try {
            byte[] bytes = (byte[]) (bits != null ? bits.getBytes(EMPTY_STRING) : bits);
            String result;
            // DecodeState3.index is a static loop counter, so the whole decode must stay inside
            // this lock or concurrent calls would overwrite each other's positions.
            synchronized (DecodeState3.lock) {
                int start = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] source = EventReporter.cipherChars;
                char[] chars = new char[length];
                System.arraycopy(source, start, chars, 0, length);
                if (bytes != null) {
                    char[] decoded = new char[length];
                    DecodeState3.index = 0;
                    char previous = 0;
                    while (true) {
                        int index = DecodeState3.index;
                        if (index >= length) {
                            break;
                        }
                        // Each output is twice the input char, plus one when the matching byte is
                        // 1, minus the previous output. For example, input 5 with byte 1 after a
                        // previous output of 3 gives 10 + 1 - 3 = 8.
                        if (bytes[index] == 1) {
                            decoded[index] = (char) (((chars[index] << 1) + 1) - previous);
                        } else {
                            decoded[index] = (char) ((chars[index] << 1) - previous);
                        }
                        previous = decoded[index];
                        index++;
                        DecodeState3.index = index;
                    }
                    chars = decoded;
                }
                // This is a left rotation. For example, with length 4 and rotation 1, "abcd"
                // becomes "bcda": the first char moves to the end and the rest shift down.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    DecodeState3.index = 0;
                    while (true) {
                        int index = DecodeState3.index;
                        if (index >= length) {
                            break;
                        }
                        reversed[index] = chars[(length - index) - 1];
                        DecodeState3.index = index + 1;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    DecodeState3.index = 0;
                    while (DecodeState3.index < length) {
                        chars[DecodeState3.index] = (char) (chars[DecodeState3.index] - params[2]);
                        DecodeState3.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string by looking its reversed codes up in the lookup table.
    private static String decodeLookup(String text, int offset, int[] codes, String bits) {
        try {
            byte[] bytes = (byte[]) (bits != null ? bits.getBytes(EMPTY_STRING) : bits);
            char[] chars = (char[]) (text != null ? text.toCharArray() : text);
            String result;
            // SharedCounters holds the loop length and index as static fields, so the lock must
            // cover the whole loop.
            synchronized (SharedCounters.lock) {
                char[] table = EventReporter.lookupChars;
                int base = EventReporter.charOffset;
                if (decodeBytes) {
                    char[] decoded = new char[SharedCounters.length = bytes.length];
                    SharedCounters.countB = 0;
                    while (SharedCounters.countB < SharedCounters.length) {
                        int index = SharedCounters.countB;
                        int last = SharedCounters.length - 1;
                        int current = SharedCounters.countB;
                        decoded[index] = (char) (table[bytes[last - current] + offset] - base);
                        SharedCounters.countB = current + 1;
                    }
                    return new String(decoded);
                }
                if (decodeChars) {
                    char[] decoded = new char[SharedCounters.length = chars.length];
                    SharedCounters.countB = 0;
                    while (SharedCounters.countB < SharedCounters.length) {
                        int index = SharedCounters.countB;
                        int last = SharedCounters.length - 1;
                        int current = SharedCounters.countB;
                        decoded[index] = (char) (table[chars[last - current] - offset] - base);
                        SharedCounters.countB = current + 1;
                    }
                    return new String(decoded);
                }
                char[] decoded = new char[SharedCounters.length = codes.length];
                SharedCounters.countB = 0;
                while (SharedCounters.countB < SharedCounters.length) {
                    int index = SharedCounters.countB;
                    int last = SharedCounters.length - 1;
                    int current = SharedCounters.countB;
                    decoded[index] = (char) (table[codes[last - current] - offset] - base);
                    SharedCounters.countB = current + 1;
                }
                result = new String(decoded);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Posts one SendBatchTask that wraps the whole array in a single event, so nothing is built on
     * the calling thread.
     */
    public final void sendBatch(JSONArray events, boolean flag, EventCallback callback) {
        this.handler.post(new SendBatchTask(this, flag, events, callback));
        int next = flowState + 77;
        flowStep = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final JSONObject createEvent(JSONObject base, boolean flag, boolean includeSession, boolean extraFlag) throws JSONException {
        long time;
        long referenceTime;
        synchronized (this) {
            time = TimeProvider.getTime();
            referenceTime = TimeProvider.getReferenceTime();
        }
        JSONObject event = super.createEvent(base, flag, includeSession, extraFlag);
        try {
            // optLong yields 0 when the timestamp key is absent, which skips the shift. The key is
            // removed either way, so the raw timestamp does not stay in the event under that name.
            long recordedTime = event.optLong(JsonKeys.TIMESTAMP);
            event.remove(JsonKeys.TIMESTAMP);
            if (recordedTime != 0L) {
                // Shift the reference time back by the time elapsed since the event was recorded.
                long adjusted = referenceTime - (time - recordedTime);
                // For example, with time 10000, recorded 9000 and reference 50000, adjusted is
                // 49000: the reference clock as it read when the event was recorded. The current
                // pair is written first, then time and referenceTime switch to the recorded pair.
                event.put(decodeString(new int[]{}, EMPTY_STRING, false).intern(), time);
                // TextUtils.indexOf on two empty strings returns 0, so the table offset here is
                // 127.
                event.put(decodeLookup(null, TextUtils.indexOf(EMPTY_STRING, EMPTY_STRING) + 127, null, EMPTY_STRING).intern(), referenceTime);
                time = recordedTime;
                referenceTime = adjusted;
            }
            // Holds the current pair when no timestamp was recorded, and the recorded time with
            // its adjusted reference otherwise.
            event.put(decodeString(new int[]{}, EMPTY_STRING, false).intern(), time);
            event.put(decodeLookup(null, KeyEvent.keyCodeFromString(EMPTY_STRING) + 127, null, EMPTY_STRING).intern(), referenceTime);
            event.put(decodeString(new int[]{}, EMPTY_STRING, false).intern(), this.identifier);
            event.put(decodeLookup(null, TextUtils.indexOf(EMPTY_STRING, EMPTY_STRING, 0) + 127, null, EMPTY_STRING).intern(), this.typeCode);
            // getEventCount reports 1 while the counter is still 0.
            event.put(decodeLookup(null, View.MeasureSpec.getMode(0) + 127, null, EMPTY_STRING).intern(), this.getEventCount());
            // The readiness flag is added only when the SDK core reports ready; otherwise the key
            // is absent rather than false.
            if (SdkCore.getInstance().isReady()) {
                event.put(decodeString(new int[]{}, EMPTY_STRING, false).intern(), true);
            }
            JsonConfig config = SdkCore.getInstance().getConfig();
            if (config != null) {
                String value = config.getString();
                // A null or empty config string is skipped, so the key appears only with real
                // content.
                if (!TextUtils.isEmpty(value)) {
                    event.put(decodeString(new int[]{}, EMPTY_STRING, false).intern(), value);
                }
            }
            // Session data is added only on request; SendBatchTask passes false here.
            if (includeSession) {
                this.addSessionInfo(event);
            }
        } catch (JSONException e) {
            // Put failures are logged and the partly filled event is still returned, so callers
            // always get a non-null object from this block.
            Logger2.errorIfDebug(decodeString(new int[]{}, EMPTY_STRING, false).intern(), decodeString(new int[]{}, EMPTY_STRING, true).intern(), e);
        }
        return event;
    }

    /**
     * Both branches build the same session JSON from the tracker's current state. They differ only
     * in the reverse flag used to decode the key, chosen by the parity of flowState + 99.
     */
    private synchronized void addSessionInfo(JSONObject event) {
        int next = flowState + 99;
        flowStep = next % 128;
        JSONObject session;
        String key;
        if (next % 2 == 0) {
            SessionInfo info = ViewInteractionTracker.getInstance().getState();
            session = JsonUtils.toJson(info.getAppKey(), info.getDeviceId(), info.getUserId(), info.getSessionToken());
            key = decodeString(new int[]{}, EMPTY_STRING, true).intern();
        } else {
            SessionInfo info = ViewInteractionTracker.getInstance().getState();
            session = JsonUtils.toJson(info.getAppKey(), info.getDeviceId(), info.getUserId(), info.getSessionToken());
            key = decodeString(new int[]{}, EMPTY_STRING, false).intern();
        }
        try {
            // If the put fails, the error is logged and the event goes on without session data.
            event.put(key, session);
        } catch (JSONException e) {
            Logger2.errorIfDebug(decodeString(new int[]{}, EMPTY_STRING, false).intern(), decodeLookup(null, KeyEvent.keyCodeFromString(EMPTY_STRING) + 127, null, EMPTY_STRING).intern(), e);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, because the cast to T is erased at
     * runtime. The RuntimeException return type lets callers write throw rethrow(x) so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
