/*
 * Records SDK events in local storage and sends them to the network in batches on a dedicated
 * background thread. dispatchEvent hands each event to EventReporter, and storeEvent writes it
 * through EventSender. Timed checks on the handler load up to a batch of stored events, filter
 * them and post them with sendBatch. The active and sending flags, guarded by the instance lock,
 * gate that work: nothing is sent until the SdkCore ready listener calls activate, and only one
 * batch is in flight at a time. Activity foreground and background callbacks, config changes and a
 * process-wide crash handler all feed back into the scheduler.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracker for the session lifecycle.
 */
public final class EventTracker {
    /**
     * Read only by decodeChars. Each output char is the table entry at offset plus position, XORed
     * with position times charKey and with the per-call key.
     */
    private static char[] charTable = {};
    private static long charKey = -6541674891350291979L;
    /**
     * Key array for decodeBlocks. Each call works on a clone, so whatever rotateKeys does to its
     * argument never reaches this static array.
     */
    private static int[] keyTable = {};

    /**
     * Set by activate and cleared by stop. While it is false, checkAndSend returns at once, so
     * events only pile up in storage.
     */
    private boolean active;

    private EventSender eventSender;
    private EventReporter networkClient;
    private SessionController lifecycleProvider;

    private ProcessListener listener;
    private ConfigListener configListener;
    private ActivityResumeTracker reporter;

    /**
     * The handler that was installed before this tracker replaced it. The crash handler forwards
     * each uncaught exception to it after its own reporting.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    /**
     * Bound to the HandlerThread started in the constructor. postCheck clears its queue before
     * posting, so at most one send check is pending at a time.
     */
    private android.os.Handler handler;
    /**
     * The constructor stores the negation of its argument. onBackground sets this to true, and
     * onForeground flushes when it is true and then clears it, so a flush runs on the first
     * foreground after each background.
     */
    private boolean firstRun;

    private String appKey;
    /**
     * Set to true by checkAndSend before a batch load and cleared on empty, filtered-out, failed
     * or throwing loads. While it is true, further checks return early.
     */
    private boolean sending;

    private ObfuscatedStrings appState;
    private RetryPolicy retryPolicy;

    /**
     * Listeners added through addListener. notifyListeners copies this list under the lock, so
     * additions during delivery do not affect an ongoing dispatch.
     */
    private List<EventListener> pendingItems = new ArrayList<>();

    /**
     * Filled by addCompletionCallback and read elsewhere only through accessQueuedEvents.
     */
    private List<StorageClient.CompletionCallback> queuedEvents = new ArrayList<>();

    /**
     * The steps run in this order. The crash handler is swapped first, then storage is opened. The
     * launch count is incremented and persisted before EventReporter and RetryPolicy receive it.
     * The handler thread is started before schedule(true) posts an immediate check, which exits
     * early because active is still false. Listeners are registered last.
     */
    public EventTracker(Context context, DeviceInfo deviceInfo, ObfuscatedStrings appState,
                        boolean firstRun, String appKey, ProcessListener listener) {
        this.listener = listener;
        // The old handler has to be captured before setDefaultUncaughtExceptionHandler replaces
        // it, or the chain at the end of the crash handler would be lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            private static long maskKey = -1631276058012243647L;

            // Decodes a masked string constant.
            private static String unmask(String s, int offset) {
                // Expands the input with maskKey and the offset. From index 4 onward, each char is
                // XORed with one of the first four chars (index mod 4) and with its position times
                // maskKey. The four leading chars are dropped from the result. The shared
                // MaskDecoderState counters are only touched under its lock.
                char[] chars = s != null ? s.toCharArray() : null;
                synchronized (MaskDecoderState.lock) {
                    char[] expanded = MaskDecoderState.expand(maskKey, chars, offset);
                    MaskDecoderState.index = 4;
                    while (MaskDecoderState.index < expanded.length) {
                        int index = MaskDecoderState.index;
                        int position = MaskDecoderState.offset = index - 4;
                        expanded[index] = (char) (expanded[index] ^ expanded[index % 4] ^ position * maskKey);
                        MaskDecoderState.index = index + 1;
                    }
                    return new String(expanded, 4, expanded.length - 4);
                }
            }

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Reports the crash, runs the background path, then forwards to the previous
                // handler.
                ErrorReporter2.reportCrash(unmask("",
                        1 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern(),
                        unmask("", 1 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(),
                        unmask("", 1 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(), e);
                // Runs before the exception is passed on, so the lifecycle event and the
                // rescheduling are queued before control leaves this handler.
                onBackground();
                defaultHandler.uncaughtException(t, e);
            }
        });
        this.appState = appState;
        this.context = context;
        // getInstallId opens its own StorageClient with separately computed arguments instead of
        // reusing this one.
        StorageClient storageUtils = new StorageClient(context,
                decodeChars(25 - (android.os.Process.myPid() >> 22), ViewConfiguration.getTouchSlop() >> 8,
                        (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(),
                decodeBlocks(new int[]{}, View.MeasureSpec.makeMeasureSpec(0, 0) + 24).intern());
        eventSender = new EventSender(
                decodeBlocks(new int[]{}, 7 - ExpandableListView.getPackedPositionChild(0L)).intern(),
                decodeBlocks(new int[]{}, TextUtils.indexOf("", "") + 6).intern(), storageUtils);
        // Each construction bumps the persisted counter. For example, a stored value of 4 makes
        // this return 5 and write 5 back, and the same number feeds both EventReporter and
        // RetryPolicy.
        int count = incrementLaunchCount(storageUtils);
        networkClient = new EventReporter(context, deviceInfo, count,
                getOrCreateInstallId(storageUtils), SdkCore.getInstance().getAppInfo());
        lifecycleProvider = new SessionController(context);
        active = false;
        // A dedicated thread, so send checks never run on the caller's thread.
        HandlerThread handlerThread = new HandlerThread(decodeBlocks(new int[]{},
                14 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern());
        handlerThread.start();
        handler = new android.os.Handler(handlerThread.getLooper());
        retryPolicy = new RetryPolicy(count);
        // Inverted on purpose: a false argument makes the first onForeground call trigger a flush.
        this.firstRun = !firstRun;
        this.appKey = appKey;
        // Posts a check with zero delay. It does nothing until activate sets active, but it keeps
        // the handler primed.
        schedule(true);
        registerListeners();
    }

    /**
     * Returns the delay that schedule passes to postCheck, which hands it unchanged to
     * postDelayed. It is 100 when there is no config or in test mode, and otherwise the configured
     * interval.
     */
    private int getSendInterval() {
        if (getConfig() == null) {
            return 100;
        } else {
            return !SdkCore.getInstance().isTestMode() ? getConfig().getSendInterval() : 100;
        }
    }

    /**
     * Needs a non-null config, because getConfig is dereferenced directly. Test mode picks the
     * test value and every other mode picks the release value.
     */
    private String getModeValue() {
        String appKey = !SdkCore.getInstance().isTestMode()
                ? getConfig().getReleaseValue() : getConfig().getTestValue();
        return appKey;
    }

    private void scheduleNow() {
        postCheck(0);
    }

    /**
     * Reads from SdkCore on every call, so a config swapped in later takes effect on the next
     * check, send or filter.
     */
    private synchronized Config getConfig() {
        return SdkCore.getInstance().getConfig();
    }

    /**
     * Exits early when inactive, when the session has no id yet, or when a batch is already in
     * flight. Otherwise it marks sending before the asynchronous load, so a second check that
     * arrives during the load is ignored.
     */
    private synchronized void checkAndSend() {
        if (!isActive()) {
            return;
        }
        if (TextUtils.isEmpty(networkClient.getSession().getId()) || isSending()) {
            return;
        }
        setSending(true);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        Logger2.info(decodeBlocks(new int[]{}, 9 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(),
                decodeChars(26 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                        99 - TextUtils.lastIndexOf("", '0', 0, 0),
                        (char) (TextUtils.indexOf("", '0', 0, 0) + 39925)).intern());

        // A single object serves as both the load callback and the send callback handed to
        // sendBatch, so the send result also comes back through it.
        final class ConfigCallback implements BatchCallback, EventSender.SendCallback {
            private EventTracker owner;

            public ConfigCallback(EventTracker tracker) {
                owner = tracker;
            }

            @Override
            public void onLoaded(List<JsonEnvelope> events) {
                try {
                    if (events == null || events.isEmpty()) {
                        owner.setSending(false);
                        return;
                    }

                    // The PriorityQueue orders records by EventRecord's natural ordering, so
                    // polling drains them in that order. The records must therefore be mutually
                    // comparable.
                    PriorityQueue<EventRecord> filteredEvents = new PriorityQueue();
                    Iterator<JsonEnvelope> iter = events.iterator();
                    while (iter.hasNext()) {
                        filteredEvents.add(new EventRecord(iter.next()));
                    }
                    List<EventRecord> finalResult = new ArrayList<>();
                    EventRecord record = filteredEvents.poll();
                    while (record != null) {
                        // Records that SdkCore does not allow for this app key are deleted from
                        // storage, so later loads do not return them again.
                        if (owner.isAllowed(record)) {
                            // Allowed records that were stored before a session existed are
                            // stamped with the current session id before sending.
                            if (TextUtils.isEmpty(record.getSessionId())) {
                                record.setSessionId(owner.networkClient.getSession().getId());
                            }
                            finalResult.add(record);
                        } else {
                            owner.eventSender.delete(record.getEnvelope());
                        }
                        record = filteredEvents.poll();
                    }
                    // If every loaded record was filtered out, nothing is sent and the flag is
                    // cleared so the next check can run.
                    if (!finalResult.isEmpty()) {
                        owner.sendBatch(finalResult, this);
                    } else {
                        owner.setSending(false);
                    }
                } catch (Exception e) {
                    // Any exception while filtering clears the flag, or sending would stay blocked
                    // for good.
                    owner.setSending(false);
                }
            }

            /**
             * A failure clears the flag and reschedules based on the stored count. onError only
             * clears the flag and leaves the next check to other triggers.
             */
            @Override
            public void onFailure(LoadError error) {
                owner.setSending(false);
                owner.schedule(false);
            }

            @Override
            public void onError(LoadError error, String info) {
                owner.setSending(false);
            }
        }
        // The configured batch size caps how many stored events one check loads.
        eventSender.loadEvents(getConfig().getBatchSize(), new ConfigCallback(this));
    }

    private synchronized boolean isSending() {
        return sending;
    }

    private synchronized boolean isActive() {
        return active;
    }

    /**
     * Removes the config listener only if registerListeners set one. The resume tracker is
     * released and then dropped.
     */
    private void releaseListeners() {
        if (configListener != null) {
            lifecycleProvider.getMonitor().removeListener(configListener);
        }
        reporter.release();
        reporter = null;
    }

    private void reschedule() {
        schedule(false);
    }

    /**
     * Wires the triggers. A config change reschedules based on the count, foreground may flush,
     * background posts the lifecycle event and restarts, and SDK readiness activates with an
     * immediate check.
     */
    private void registerListeners() {
        configListener = new ConfigListener() {
            @Override
            public void onConfigChanged() {
                accessReschedule(EventTracker.this);
            }
        };
        lifecycleProvider.getMonitor().addListener(configListener);
        reporter = new ActivityResumeTracker(
                new ActivityLifecycleTracker(this));
        ActivityTracker.getInstance().addCallback(new ActivityCallback() {
            @Override
            public void onActivityForeground(Activity activity) {
                accessForeground(EventTracker.this);
            }

            @Override
            public void onActivityBackground(Activity activity) {
                onBackground();
            }
        });
        SdkCore.getInstance().setOnReadyListener(new Notifier() {
            @Override
            public void notifyChanged() {
                EventTracker.accessActivate(EventTracker.this);
            }
        });
    }

    /**
     * Flushes only on the first foreground after construction with a false argument or after
     * onBackground, then clears the flag so later foregrounds do nothing.
     */
    private void onForeground() {
        if (firstRun) {
            flush();
        }
        firstRun = false;
    }

    /**
     * Does nothing unless the feature flag is on. The listener list is copied under the lock, and
     * delivery happens on another thread through EventNotifyTask.
     */
    private void notifyListeners(JSONObject obj) {
        if (FeatureFlags.getInstance().areListenersEnabled()) {
            List<EventListener> list;
            synchronized (this) {
                list = new ArrayList<>(pendingItems);
            }
            ThreadDispatcher.dispatch(new EventNotifyTask(list, obj));
        }
    }

    /**
     * For example, with a batch size of 20, a stored count of 20 or more returns true, and
     * schedule then posts the check with zero delay instead of the send interval.
     */
    private boolean reachedBatchSize(int numOfEvents) {
        return numOfEvents >= getConfig().getBatchSize();
    }

    private boolean isAllowed(EventRecord task) {
        boolean result = SdkCore.getInstance().isEventAllowed(task.getName(), appKey);
        return result;
    }

    /**
     * Mutates the event in place, removing each configured excluded key before it is stored.
     */
    private void removeExcludedKeys(JSONObject event) {
        for (String key : getConfig().getExcludedKeys()) {
            event.remove(key);
        }
    }

    // Decodes a string constant from the character table.
    private static String decodeChars(int length, int offset, char key) {
        // Builds length chars starting at the given offset in charTable. The shared index lives in
        // CharDecoderState and is only used under its lock.
        synchronized (CharDecoderState.lock) {
            char[] result = new char[length];
            CharDecoderState.index = 0;
            while (CharDecoderState.index < length) {
                int index = CharDecoderState.index;
                result[index] = (char) (charTable[offset + index] ^ index * charKey ^ key);
                CharDecoderState.index = index + 1;
            }
            return new String(result);
        }
    }

    // Decodes a string constant encrypted in 64-bit blocks.
    private static String decodeBlocks(int[] obj, int length) {
        // Treats each pair of ints as a 64-bit block split into left and right halves. Sixteen
        // rounds XOR the left half with the next key word and mix round(left) into the right half,
        // swapping the halves each round. The last swap is undone, keys 16 and 17 are XORed in,
        // and the four resulting chars are stored at twice the block index. The String constructor
        // then keeps the first length chars of that buffer.
        synchronized (KeyedValueTwo.lock) {
            char[] result = new char[4];
            char[] value = new char[obj.length << 1];
            int[] keyArray = keyTable.clone();
            KeyedValueTwo.index = 0;
            for (; KeyedValueTwo.index < obj.length; KeyedValueTwo.index += 2) {
                result[0] = (char) (obj[KeyedValueTwo.index] >> 16);
                result[1] = (char) (obj[KeyedValueTwo.index]);
                result[2] = (char) (obj[KeyedValueTwo.index + 1] >> 16);
                result[3] = (char) (obj[KeyedValueTwo.index + 1]);
                KeyedValueTwo.left = ((result[0] << 16) + result[1]);
                KeyedValueTwo.right = ((result[2] << 16) + result[3]);
                KeyedValueTwo.rotateKeys(keyArray);
                for (int i = 0; i < 16; i++) {
                    KeyedValueTwo.left ^= keyArray[i];
                    KeyedValueTwo.right ^= KeyedValueTwo.round(KeyedValueTwo.left);
                    KeyedValueTwo.right ^= KeyedValueTwo.left;
                    KeyedValueTwo.left ^= KeyedValueTwo.right;
                    KeyedValueTwo.right ^= KeyedValueTwo.left;
                }
                // undo the last round's swap before the final key mixing
                int swapped = KeyedValueTwo.left;
                KeyedValueTwo.left = KeyedValueTwo.right;
                KeyedValueTwo.right = swapped;
                KeyedValueTwo.right ^= keyArray[16];
                KeyedValueTwo.left ^= keyArray[17];
                int v0 = KeyedValueTwo.left;
                int v1 = KeyedValueTwo.right;
                result[0] = (char) (v0 >>> 16);
                result[1] = (char) v0;
                result[2] = (char) (v1 >>> 16);
                result[3] = (char) v1;
                KeyedValueTwo.rotateKeys(keyArray);
                value[KeyedValueTwo.index << 1] = result[0];
                value[(KeyedValueTwo.index << 1) + 1] = result[1];
                value[(KeyedValueTwo.index << 1) + 2] = result[2];
                value[(KeyedValueTwo.index << 1) + 3] = result[3];
            }
            return new String(value, 0, length);
        }
    }

    /**
     * With true, a check is posted immediately. Otherwise the stored events are counted
     * asynchronously, and the check is posted with zero delay if a full batch is waiting, or after
     * the send interval if not.
     */
    private synchronized void schedule(boolean calledFromBackground) {
        if (calledFromBackground) {
            scheduleNow();
        } else {
            eventSender.count(new EventSender.ScheduleCallback() {
                @Override
                public void onResult(int count) {
                    int messageTimeout = accessReachedBatchSize(EventTracker.this, count) ? 0 : accessSendInterval(EventTracker.this);
                    EventTracker.accessPostCheck(EventTracker.this, messageTimeout);
                }
            });
        }
    }

    private static int incrementLaunchCount(StorageClient utils) {
        // A non-numeric stored value would make parseInt throw NumberFormatException out of the
        // constructor. An empty or missing value starts the count at 1.
        String numString = utils.getString(
                decodeChars((android.os.Process.getThreadPriority(0) + 20 >> 6) + 10, Color.argb(0, 0, 0, 0) + 90,
                        (char) (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern());
        int num;
        if (!TextUtils.isEmpty(numString)) {
            num = Integer.parseInt(numString) + 1;
        } else {
            num = 1;
        }
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        utils.putString(decodeChars(10 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 90,
                (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1))).intern(),
                String.valueOf(num));
        return num;
    }

    /**
     * Returns the stored id, or generates a random UUID and stores it. Once the id is stored,
     * every later call with the same storage returns it.
     */
    private static String getOrCreateInstallId(StorageClient utils) {
        String result = utils.getString(decodeBlocks(new int[]{}, View.MeasureSpec.getMode(0) + 16).intern());
        if (TextUtils.isEmpty(result)) {
            result = UUID.randomUUID().toString();
            utils.putString(decodeBlocks(new int[]{},
                    (KeyEvent.getMaxKeyCode() >> 16) + 16).intern(), result);
        }
        return result;
    }

    /**
     * Removing every callback and message first means the latest request replaces any pending
     * check. For example, a check due in 100 followed by postCheck(0) leaves only the immediate
     * one.
     */
    private void postCheck(int secs) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new BaseTask() {
            private static short[] shortTable;
            private static int lengthOffset = 99;
            private static int charOffset = -1379652356;
            private static int indexOffset = -745182829;
            private static byte[] byteTable = {};

            @Override
            public void execute() {
                try {
                    // Any Throwable from the check is caught, logged as a warning, and clears the
                    // sending flag, so one bad run does not stop later checks.
                    accessCheckAndSend(EventTracker.this);
                } catch (Throwable e) {
                    short shift = (short) (-35 - (byte) KeyEvent.getModifierMetaStateMask());
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    int length = -91 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                    byte key = (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    float minVolume = AudioTrack.getMinVolume();
                    String tag = decodeMessage(shift, length, key, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 745182829,
                            Gravity.getAbsoluteGravity(0, 0) + 1379652421).intern();
                    float maxVolume = AudioTrack.getMaxVolume();
                    Logger2.warn(tag,
                            decodeMessage((short) (73 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) - 68,
                                    (byte) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    android.os.Process.getGidForName("") + 745182838,
                                    TextUtils.indexOf("", '0', 0) + 1379652426).intern(), e);
                    accessClearSending(EventTracker.this);
                }
            }

            // Decodes a string constant from the byte or short table.
            private static String decodeMessage(short shift, int length, byte key, int start, int first) {
                // The char count is length plus lengthOffset. If that comes to exactly -1, the
                // count is read from the table instead. The first char is first plus charOffset.
                // Each later char is the previous one plus the next table value, read backwards
                // from position, offset by shift and XORed with key. The byte table is used when
                // it is non-null, and the short table otherwise.
                String result;
                synchronized (ByteDecoderState.lock) {
                    StringBuilder builder = new StringBuilder();
                    int offset = lengthOffset;
                    int count = length + offset;
                    int fromTable = 0;
                    if (count == -1) {
                        fromTable = 1;
                    }
                    if (fromTable != 0) {
                        byte[] bytes = byteTable;
                        if (bytes != null) {
                            count = (byte) (bytes[indexOffset + start] + offset);
                        } else {
                            count = (short) (shortTable[indexOffset + start] + offset);
                        }
                    }
                    if (count > 0) {
                        ByteDecoderState.position = start + count - 2 + indexOffset + fromTable;
                        ByteDecoderState.key = key;
                        builder.append(ByteDecoderState.current = (char) (first + charOffset));
                        ByteDecoderState.previous = ByteDecoderState.current;
                        ByteDecoderState.count = 1;
                        while (ByteDecoderState.count < count) {
                            byte[] bytes = byteTable;
                            if (bytes != null) {
                                byte value = bytes[ByteDecoderState.position--];
                                ByteDecoderState.current = (char) (ByteDecoderState.previous + ((byte) (value + shift) ^ ByteDecoderState.key));
                            } else {
                                short value = shortTable[ByteDecoderState.position--];
                                ByteDecoderState.current = (char) (ByteDecoderState.previous + ((short) (value + shift) ^ ByteDecoderState.key));
                            }
                            builder.append(ByteDecoderState.current);
                            ByteDecoderState.previous = ByteDecoderState.current;
                            ByteDecoderState.count++;
                        }
                    }
                    result = builder.toString();
                }
                return result;
            }
        }, secs);
    }

    private synchronized void setSending(boolean isSending) {
        sending = isSending;
    }

    /**
     * The ready listener passes true, so activation triggers an immediate check rather than
     * waiting for a batch to fill.
     */
    private synchronized void activate(boolean doReregister) {
        active = true;
        if (doReregister) {
            schedule(true);
        } else {
            schedule(false);
        }
    }

    /**
     * Internal path with no follow-up task: trackEvent and postLifecycleEvent come through here.
     */
    private void sendEvent(String action, JSONObject payload,
                           JSONObject extras) {
        dispatchEvent(action, payload, extras, null);
    }

    /**
     * Logs the event and drops it if its action is in the config's blocked list. Otherwise it
     * passes the event, with the current lifecycle state, to EventReporter, whose
     * ForwardEventHandler carries the optional task. Exceptions are reported rather than thrown to
     * the caller.
     */
    public final void dispatchEvent(String action, JSONObject payload,
                                    JSONObject extras, final BaseTask task) {
        Logger2.debug(decodeBlocks(new int[]{}, View.resolveSize(0, 0) + 9).intern(),
                decodeBlocks(new int[]{}, (ViewConfiguration.getTapTimeout() >> 16) + 22).intern() + action +
                        decodeBlocks(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 17).intern(),
                payload);
        try {
            if (getConfig().getBlockedEvents().contains(action)) {
                Logger2.info(decodeBlocks(new int[]{}, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 9).intern(),
                        decodeChars((ViewConfiguration.getScrollBarSize() >> 8) + 29, Color.green(0) + 61,
                                (char) (39352 - Color.alpha(0))).intern() + action +
                                decodeBlocks(new int[]{}, 21 - View.resolveSizeAndState(0, 0, 0)).intern());
                return;
            }
            Logger2.info(decodeBlocks(new int[]{}, (ViewConfiguration.getTouchSlop() >> 8) + 9).intern(),
                    decodeBlocks(new int[]{}, (ViewConfiguration.getFadingEdgeLength() >> 16) + 32).intern() + action);
            networkClient.sendEvent(action, payload, extras, lifecycleProvider.getMonitor().getState(),
                    new ForwardEventHandler(this, task));
        } catch (Exception e) {
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            ErrorReporter2.reportError(
                    decodeBlocks(new int[]{},
                            9 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern(),
                    decodeBlocks(new int[]{},
                            18 - KeyEvent.keyCodeFromString("")).intern(), e, false, false, true);
        }
    }

    /**
     * Copies a timestamp-derived field into each record's JSON when its check key is missing,
     * re-saves records that Config.shouldResave flags, and sends every record in one JSONArray.
     * EventGeneratedHandler receives the array, the records and the callback, so it can act on the
     * outcome.
     */
    private void sendBatch(List<EventRecord> tasks, BatchCallback callback) {
        JSONArray events = new JSONArray();
        for (EventRecord task : tasks) {
            JSONObject event = task.getJson();
            if (!event.has(decodeBlocks(new int[]{},
                    (ViewConfiguration.getJumpTapTimeout() >> 16) + 3).intern())) {
                try {
                    // A JSONException here is ignored, and the event is sent without the extra
                    // field.
                    event.put(decodeBlocks(new int[]{},
                            2 - MotionEvent.axisFromString("")).intern(), event.optLong(JsonKeys.TIMESTAMP));
                } catch (JSONException ignored) {
                }
            }

            if (Config.shouldResave(event)) {
                // The re-save passes a null task, unlike storeEvent.
                eventSender.save(task.getEnvelope(), null);
            }
            events.put(event);
        }
        networkClient.sendEvents(events, lifecycleProvider.getMonitor().getState(),
                new EventGeneratedHandler(this, events, tasks, callback));
    }

    public final synchronized void addCompletionCallback(StorageClient.CompletionCallback cb) {
        queuedEvents.add(cb);
    }

    /**
     * Sets firstRun so the next foreground flushes, posts the lifecycle event, and restarts with
     * an immediate check. Any exception is reported instead of thrown, which matters because the
     * crash handler calls this too.
     */
    public final void onBackground() {
        try {
            firstRun = true;
            postLifecycleEvent();
            restart();
        } catch (Exception e) {
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            ErrorReporter2.report(decodeBlocks(new int[]{},
                    9 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern(),
                    decodeChars((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 26,
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 25,
                            (char) (28675 - TextUtils.indexOf("", "", 0))).intern(), e, false);
        }
    }

    /**
     * Clears active and all pending checks, stops the lifecycle provider and releases the
     * listeners. The uncaught-exception handler installed by the constructor is left in place.
     */
    public final synchronized void stop() {
        active = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        lifecycleProvider.stop();
        releaseListeners();
    }

    public final synchronized void addListener(EventListener l) {
        pendingItems.add(l);
    }

    public final void flush() {
        // Runs the flush on ThreadDispatcher rather than on the caller or the send handler.
        ThreadDispatcher.submit(new FlushTask(this));
    }

    public final void trackEvent(String action, JSONObject payload) {
        sendEvent(action, payload, null);
    }

    /**
     * Opens a fresh StorageClient on each call and returns the stored install id, creating and
     * saving one if none exists yet.
     */
    public final String getInstallId() {
        StorageClient utils = new StorageClient(context,
                decodeChars(25 - Color.green(0),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 1,
                        (char) Gravity.getAbsoluteGravity(0, 0)).intern(),
                decodeBlocks(new int[]{},
                        24 - KeyEvent.normalizeMetaState(0)).intern());
        return getOrCreateInstallId(utils);
    }

    /**
     * Holds the lock while clearing pending checks and posting an immediate one, so no other
     * synchronized path can schedule in between.
     */
    public final void restart() {
        synchronized (this) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            schedule(true);
        }
    }

    /**
     * On a dispatcher thread, notifies the process listener first and then tracks an event with an
     * empty payload.
     */
    public final void postLifecycleEvent() {
        ThreadDispatcher.submit(new BaseTask() {
            private static char rightShiftKey2 = '\u273d';
            private static char rightShiftKey1 = '\uc288';
            private static char leftShiftKey1 = '\u7641';
            private static char leftShiftKey2 = '\u9fe8';

            // Decodes a string constant encrypted in 16-round character pairs.
            private static String decipher(String s, int length) {
                // Reads chars two at a time, so the input length must be even. Each pair runs 16
                // rounds in which the second char is adjusted from the first, then the first from
                // the new second, using the four shift keys and a running sum that drops by a
                // fixed step each round. The result keeps the first length chars.
                char[] chars = s != null ? s.toCharArray() : null;
                synchronized (PairDecoderState.lock) {
                    char[] result = new char[chars.length];
                    PairDecoderState.index = 0;
                    char[] pair = new char[2];
                    while (PairDecoderState.index < chars.length) {
                        int index = PairDecoderState.index;
                        pair[0] = chars[index];
                        pair[1] = chars[index + 1];
                        int sum = 58224;
                        for (int round = 0; round < 16; round++) {
                            char second = pair[1];
                            char first = pair[0];
                            char decoded = (char) (second - (first + sum ^ (first << 4) + leftShiftKey1 ^ (first >>> 5) + rightShiftKey1));
                            pair[1] = decoded;
                            int mixed = decoded + sum ^ (decoded << 4) + leftShiftKey2;
                            pair[0] = (char) (first - ((decoded >>> 5) + rightShiftKey2 ^ mixed));
                            sum -= 40503;
                        }
                        result[index] = pair[0];
                        result[index + 1] = pair[1];
                        PairDecoderState.index = index + 2;
                    }
                    return new String(result, 0, length);
                }
            }

            @Override
            public void execute() {
                listener.onEvent(
                        decipher("",
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 11).intern());
                trackEvent(decipher("",
                        (ViewConfiguration.getTapTimeout() >> 16) + 11).intern(), new JSONObject());
            }
        });
    }

    /**
     * Static bridges through which the anonymous and helper classes reach this tracker's private
     * state and methods.
     */
    public static int accessSendInterval(EventTracker tracker) {
        return tracker.getSendInterval();
    }

    public static boolean accessReachedBatchSize(EventTracker tracker, int count) {
        return tracker.reachedBatchSize(count);
    }

    public static String accessModeValue(EventTracker tracker) {
        return tracker.getModeValue();
    }

    public static SessionController accessLifecycleProvider(EventTracker tracker) {
        return tracker.lifecycleProvider;
    }

    public static void accessPostCheck(EventTracker tracker, int messageTimeout) {
        tracker.postCheck(messageTimeout);
    }

    public static void accessCheckAndSend(EventTracker tracker) {
        tracker.checkAndSend();
    }

    public static void accessClearSending(EventTracker tracker) {
        tracker.setSending(false);
    }

    public static Thread.UncaughtExceptionHandler accessDefaultHandler(EventTracker tracker) {
        return tracker.defaultHandler;
    }

    public static boolean accessIsAllowed(EventTracker tracker, EventRecord record) {
        return tracker.isAllowed(record);
    }

    public static EventReporter accessNetworkClient(EventTracker tracker) {
        return tracker.networkClient;
    }

    /**
     * Entry point for the path that persists an event, presumably reached from the send handler.
     */
    public static void accessStoreEvent(EventTracker tracker, JSONObject event, BaseTask task) {
        tracker.storeEvent(event, task);
    }

    public static EventSender accessEventSender(EventTracker tracker) {
        return tracker.eventSender;
    }

    public static List accessQueuedEvents(EventTracker tracker) {
        return tracker.queuedEvents;
    }

    public static void accessSendBatch(EventTracker tracker, List tasks, BatchCallback callback) {
        tracker.sendBatch(tasks, callback);
    }

    public static void accessActivate(EventTracker tracker) {
        tracker.activate(true);
    }

    public static void accessForeground(EventTracker tracker) {
        tracker.onForeground();
    }

    public static void accessReschedule(EventTracker tracker) {
        tracker.reschedule();
    }

    public static ObfuscatedStrings accessAppState(EventTracker tracker) {
        return tracker.appState;
    }

    public static RetryPolicy accessRetryPolicy(EventTracker tracker) {
        return tracker.retryPolicy;
    }

    public static ProcessListener accessListener(EventTracker tracker) {
        return tracker.listener;
    }

    /**
     * Same as reschedule: the next check is timed from the stored event count.
     */
    public static void accessScheduleLater(EventTracker tracker) {
        tracker.schedule(false);
    }

    /**
     * Strips the excluded keys, wraps the event in an envelope, tags it with the current session
     * tag, saves it with the task, then notifies listeners and dispatches the task.
     */
    private void storeEvent(JSONObject event, BaseTask task) {
        removeExcludedKeys(event);
        EventRecord generatedTask = new EventRecord(EventSender.createEnvelope(event));
        generatedTask.setTag(getConfig().getSessionTag());
        eventSender.save(generatedTask.getEnvelope(), task);
        notifyListeners(generatedTask.getJson());
        ThreadDispatcher.dispatch(task);
    }

    /**
     * Puts the device, platform and app version, adds the session id only when it is non-empty,
     * and then merges the extras. A JSONException is logged, and whatever was already put is still
     * returned.
     */
    public static JSONObject buildPayload(String device, String platform, String appVersion, String sessionId, JSONObject extras) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(decodeBlocks(new int[]{},
                    (ViewConfiguration.getPressedStateDuration() >> 16) + 5).intern(), device);
            int length = 5 - (ViewConfiguration.getLongPressTimeout() >> 16);
            float minVolume = AudioTrack.getMinVolume();
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            payload.put(decodeChars(length, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 51,
                    (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 54368)).intern(), platform);
            payload.put(decodeBlocks(new int[]{}, TextUtils.getTrimmedLength("") + 6).intern(), appVersion);
            if (!TextUtils.isEmpty(sessionId)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                payload.put(decodeChars(TextUtils.indexOf("", "", 0) + 5,
                        57 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                        (char) (View.resolveSize(0, 0) + 59942)).intern(), sessionId);
            }
            if (extras != null) {
                JsonUtils.merge(payload, extras);
            }
        } catch (JSONException e) {
            Logger2.error(decodeBlocks(new int[]{},
                            9 - TextUtils.getCapsMode("", 0, 0)).intern(),
                    decodeBlocks(new int[]{},
                            AndroidCharacter.getMirror('0') - 22).intern(), e);
        }
        return payload;
    }

}
