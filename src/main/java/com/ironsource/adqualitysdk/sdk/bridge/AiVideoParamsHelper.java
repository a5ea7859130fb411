/*
 * Forwards Android activity lifecycle and visibility callbacks for one configured activity class
 * to a delegate listener, and records whether the current activity's page has already loaded. Each
 * callback wraps its work in a task. Created, saved, resumed, stopped and destroyed events go
 * through dispatchEvent, which picks between runNow and postTask by the debug setting; the other
 * events go through ThreadDispatcher.runOnMain. The inline tasks forward only when shouldDispatch
 * matches the activity against activityClass. The loaded flag is written to the instance-state
 * bundle on save and read back on create, and handlePageEvent uses it to pass the first page event
 * to the base class and report later ones as repeats. A JSON configuration parsed in the
 * constructor supplies the class-matching mode, the debug mode and the web-view search settings.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AiVideoParamsHelper extends ActivityBridgeBase implements ActivityVisibilityListener {
    /**
     * Class an activity must match; while it is null, isTargetActivity returns false for every
     * activity, so the inline tasks forward nothing.
     */
    private Class activityClass;
    /**
     * Assigned by parseConfig during construction and read by dispatchEvent, isTargetActivity and
     * collectWebViews, so those need construction to have finished.
     */
    private Config config;
    /**
     * Target of every forwarded callback; getDelegateOf hands it out without a null check, and
     * unregister resets it to null.
     */
    private ActivityVisibilityListener delegate;
    /**
     * True once a page event has been passed through as a first load; attachActivity clears it,
     * onActivityCreated restores it from the bundle and onActivitySaveInstanceState writes it.
     */
    private boolean loaded = false;
    /**
     * Set in onActivityCreated to whether the incoming bundle carried a true loaded flag; cleared
     * first on every matching create.
     */
    private boolean restored = false;
    /**
     * Set true after a matching save-instance-state callback, even when the bundle passed in was
     * null.
     */
    private boolean stateSaved = false;
    /**
     * Set true when a matching activity is created with a non-null bundle, whatever value the
     * saved flag had.
     */
    private boolean restoring = false;
    /**
     * Key material that decodeString clones on every call, so it must exist before the first
     * decode.
     */
    private static int[] table;
    /**
     * Bundle key under which the loaded flag is stored and read back; built once when the class
     * loads.
     */
    private static String stateKey;
    // Updated on every call; their parity decides the trap branches.
    private static int counterA = 1, counterB;

    static {
        // Must come before the next line, because decodeString clones table to build its schedule.
        initTable();
        stateKey = decodeString(new int[]{}, ImageFormat.getBitsPerPixel(0) + 40).intern();
        counterB = (counterA + 61) % 128;
    }

    /**
     * The base class receives the bridge before parseConfig runs, so the worker task that
     * parseConfig starts finds both the base and the config in place.
     */
    public AiVideoParamsHelper(final JSONObject jsonObject, final PageBridge pageBridge) throws java.io.UnsupportedEncodingException {
        super(pageBridge);
        parseConfig(jsonObject);
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle) {
        // Order inside the task matters: restored is cleared before the bundle is read. With no
        // bundle, loaded and restored both end false. With a bundle holding true, loaded, restored
        // and restoring all end true. With a bundle holding false or lacking the key, loaded is
        // false, restored stays false and restoring is still true.
        dispatchEvent(new Task2() {
            public final void run() {
                if (shouldDispatch(AiVideoParamsHelper.this, activity)) {
                    getDelegateOf(AiVideoParamsHelper.this).onActivityCreated(activity, bundle);
                    alwaysFalse();
                    setRestored(AiVideoParamsHelper.this, false);
                    if (bundle != null) {
                        setLoaded(AiVideoParamsHelper.this, bundle.getBoolean(getStateKey()));
                        if (isLoaded(AiVideoParamsHelper.this)) {
                            setRestored(AiVideoParamsHelper.this, true);
                        }
                        setRestoring(AiVideoParamsHelper.this, true);
                    } else {
                        setLoaded(AiVideoParamsHelper.this, false);
                    }
                }
            }
        });
        counterA = (counterB + 27) % 128;
    }

    @Override
    public final void onActivityHidden(final Activity activity) {
        // This runs on the main-thread runner directly, so the debug setting has no effect on
        // hidden events; paused, started and visible events use the same path.
        ThreadDispatcher.runOnMain(new Task2() {
            @Override
            public final void run() {
                if (shouldDispatch(AiVideoParamsHelper.this, activity)) {
                    getDelegateOf(AiVideoParamsHelper.this).onActivityHidden(activity);
                }
            }
        });
        int step = counterB + 35;
        counterA = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
        ThreadDispatcher.runOnMain(new Task2() {
            @Override
            public final void run() {
                if (shouldDispatch(AiVideoParamsHelper.this, activity)) {
                    getDelegateOf(AiVideoParamsHelper.this).onActivityPaused(activity);
                }
            }
        });
        counterA = (counterB + 35) % 128;
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        // Resume handling is done by ActivityResumeHandler, which gets this helper and the
        // activity and runs through dispatchEvent like the created and saved events.
        dispatchEvent(new ActivityResumeHandler(this, activity));
        int step = counterB + 37;
        counterA = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
        // Stores loaded under stateKey so that a later onActivityCreated given this same bundle
        // can restore it; stateSaved is set whether or not a bundle was supplied.
        dispatchEvent(new Task2() {
            public final void run() {
                if (shouldDispatch(AiVideoParamsHelper.this, activity)) {
                    getDelegateOf(AiVideoParamsHelper.this).onActivitySaveInstanceState(activity, bundle);
                    if (bundle != null) {
                        bundle.putBoolean(getStateKey(), isLoaded(AiVideoParamsHelper.this));
                    }
                    setStateSaved(AiVideoParamsHelper.this, true);
                }
            }
        });
        int step = counterB + 5;
        counterA = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        ThreadDispatcher.runOnMain(new Task2() {
           @Override
            public final void run() {
                if (shouldDispatch(AiVideoParamsHelper.this, activity)) {
                    getDelegateOf(AiVideoParamsHelper.this).onActivityStarted(activity);
                }
            }
        });
        counterB = (counterA + 89) % 128;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Destroy handling is done by ActivityDestroyHandler and is routed through dispatchEvent,
        // so the debug setting picks its thread path.
        dispatchEvent(new ActivityDestroyHandler(this, activity));
        int step = counterA + 65;
        counterB = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Stop handling is done by ActivityStopHandler, also routed through dispatchEvent.
        dispatchEvent(new ActivityStopHandler(this, activity));
        int step = counterB + 115;
        counterA = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onActivityVisible(final Activity activity) {
        ThreadDispatcher.runOnMain(new Task2() {
            @Override
            public final void run() {
                if (shouldDispatch(AiVideoParamsHelper.this, activity)) {
                    getDelegateOf(AiVideoParamsHelper.this).onActivityVisible(activity);
                }
            }
        });
        int step = counterA + 39;
        counterB = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    private boolean isTargetActivity(final Activity activity) {
        int step = counterB + 1;
        counterA = step % 128;
        if (step % 2 == 0) {
            activity.getClass();
            throw null;
        }
        // The runtime class is compared, not the declared type, so a subclass instance is seen as
        // its own class.
        Class activityClass = activity.getClass();
        if (this.activityClass != null) {
            int check = counterA + 47;
            counterB = check % 128;
            if (check % 2 != 0) {
                Config.isEnabled(config);
                throw null;
            }
            // When the enabled flag is set, only the exact class matches; otherwise the configured
            // class or any subclass matches. Example: with Activity configured, a MainActivity
            // subclass matches only in the second mode.
            if (Config.isEnabled(config)) {
                return this.activityClass.equals(activityClass);
            }
            boolean assignable = this.activityClass.isAssignableFrom(activityClass);
            counterA = (counterB + 23) % 128;
            return assignable;
        }
        return false;
    }

    /**
     * Returns the activity's hash code as lowercase hex, for example "ff" for 255 and "ffffffff"
     * for -1; two activities whose hash codes collide get the same id.
     */
    public static String getActivityId(Activity activity) {
        int step = counterA + 119;
        counterB = step % 128;
        if (step % 2 != 0) {
            computeActivityId(activity);
            throw null;
        }
        String id = computeActivityId(activity);
        counterA = (counterB + 21) % 128;
        return id;
    }

    private static String computeActivityId(Activity activity) {
        int step = counterA + 3;
        counterB = step % 128;
        int parity = step % 2;
        String hexEncoded = Integer.toHexString(activity.hashCode());
        if (parity != 0) {
            int trap = 69 / 0;
        }
        counterA = (counterB + 71) % 128;
        return hexEncoded;
    }

    // Runs the task right away when the debug flag is set, otherwise posts it.
    private void dispatchEvent(Task2 task) {
        int step = counterA + 9;
        counterB = step % 128;
        if (step % 2 != 0) {
            Config.isDebug(config);
            int trap = 22 / 0;
        }
        // Which path runs decides on which thread and at what time the delegate sees created,
        // saved, resumed, stopped and destroyed events.
        if (!Config.isDebug(config)) {
            ThreadDispatcher.postTask(task);
            counterA = (counterB + 33) % 128;
            return;
        }
        counterB = (counterA + 99) % 128;
        ThreadDispatcher.runNow(task);
    }

    /**
     * Every inline lifecycle task reaches this listener through getDelegateOf when it runs, not
     * when it is created.
     */
    public final void setDelegate(final ActivityVisibilityListener activityVisibilityDelegate) {
        int step = counterB + 59;
        delegate = activityVisibilityDelegate;
        counterA = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Looks up the standard android.R.id.content container, which holds the activity's set
     * content; it returns whatever findViewById gives, including null.
     */
    private static View findContentView(final Activity activity) {
        int step = counterB + 31;
        counterA = step % 128;
        if (step % 2 == 0) {
            activity.findViewById(android.R.id.content);
            throw null;
        }
        View view = activity.findViewById(android.R.id.content);
        counterA = (counterB + 85) % 128;
        return view;
    }

    /**
     * Binds the activity in the base class first, then clears loaded, so that the next page event
     * for the new activity counts as a first load.
     */
    public final void attachActivity(final Activity activity) {
        counterA = (counterB + 123) % 128;
        super.bindActivity(activity);
        loaded = false;
        int step = counterB + 43;
        counterA = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onPageEvent(Object target, String event) {
        int step = counterB + 19;
        counterA = step % 128;
        int parity = step % 2;
        handlePageEvent((Activity) target, event);
        if (parity == 0) {
            throw null;
        }
    }

    /**
     * Static setters and getters like this one let the anonymous tasks and the separate handler
     * classes reach private state; each setter returns the value it stored.
     */
    public static Class setActivityClass(AiVideoParamsHelper framesHelper, Class type) {
        counterB = (counterA + 121) % 128;
        framesHelper.activityClass = type;
        counterA = (counterB + 99) % 128;
        return type;
    }

    /**
     * Used by every inline lifecycle task to get the current listener at run time.
     */
    public static ActivityVisibilityListener getDelegateOf(AiVideoParamsHelper framesHelper) {
        counterB = (counterA + 103) % 128;
        ActivityVisibilityListener listener = framesHelper.getDelegate();
        counterA = (counterB + 119) % 128;
        return listener;
    }

    private ActivityVisibilityListener getDelegate() {
        counterA = (counterB + 17) % 128;
        ActivityVisibilityListener listener = delegate;
        int step = counterA + 31;
        counterB = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return listener;
    }

    public static boolean setStateSaved(AiVideoParamsHelper framesHelper, boolean value) {
        counterB = (counterA + 57) % 128;
        framesHelper.stateSaved = value;
        counterA = (counterB + 103) % 128;
        return value;
    }

    /**
     * Returns the key cached in the static block; onActivityCreated and
     * onActivitySaveInstanceState both use it, so the save and the restore agree on the key.
     */
    public static String getStateKey() {
        int step = counterA + 85;
        counterB = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        String key = stateKey;
        counterB = (counterA + 99) % 128;
        return key;
    }

    public static boolean isStateSaved(AiVideoParamsHelper framesHelper) {
        int step = counterB + 33;
        counterA = step % 128;
        boolean saved = framesHelper.stateSaved;
        if (step % 2 == 0) {
            throw null;
        }
        counterB = (counterA + 51) % 128;
        return saved;
    }

    public static boolean setRestored(AiVideoParamsHelper framesHelper, boolean value) {
        counterB = (counterA + 7) % 128;
        framesHelper.restored = value;
        int step = counterA + 11;
        counterB = step % 128;
        if (step % 2 != 0) {
            int trap = 10 / 0;
        }
        return value;
    }

    public static boolean isRestored(AiVideoParamsHelper framesHelper) {
        counterA = (counterB + 13) % 128;
        boolean value = framesHelper.restored;
        counterB = (counterA + 1) % 128;
        return value;
    }

    public static boolean setRestoring(AiVideoParamsHelper framesHelper, boolean value) {
        int step = counterB + 117;
        counterA = step % 128;
        framesHelper.restoring = value;
        if (step % 2 == 0) {
            throw null;
        }
        return value;
    }

    public static boolean isRestoring(AiVideoParamsHelper framesHelper) {
        int step = counterA + 37;
        counterB = step % 128;
        boolean value = framesHelper.restoring;
        if (step % 2 != 0) {
            int trap = 94 / 0;
        }
        int next = counterB + 57;
        counterA = next % 128;
        if (next % 2 == 0) {
            int trap = 74 / 0;
        }
        return value;
    }

    /**
     * Changes only the counter; onActivityCreated discards its result.
     */
    public static boolean alwaysFalse() {
        counterB = (counterA + 1) % 128;
        return false;
    }

    /**
     * The result equals isTargetActivity for the same activity, so it carries both matching modes
     * and the null-class case.
     */
    public static boolean shouldDispatch(AiVideoParamsHelper framesHelper, Activity activity) {
        int step = counterA + 1;
        counterB = step % 128;
        if (step % 2 != 0) {
            framesHelper.isTargetActivity(activity);
            throw null;
        }
        boolean target = framesHelper.isTargetActivity(activity);
        int next = counterB + 65;
        counterA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return target;
    }

    public static boolean setLoaded(AiVideoParamsHelper framesHelper, boolean value) {
        int step = counterA + 25;
        counterB = step % 128;
        framesHelper.loaded = value;
        if (step % 2 != 0) {
            throw null;
        }
        return value;
    }

    public static boolean isLoaded(AiVideoParamsHelper framesHelper) {
        int step = counterA + 109;
        counterB = step % 128;
        boolean value = framesHelper.loaded;
        if (step % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Lets code outside this class read the parsed settings, for example the handler classes that
     * receive this helper.
     */
    public static Config getConfig(AiVideoParamsHelper framesHelper) {
        int step = counterA + 89;
        counterB = step % 128;
        Config config = framesHelper.config;
        if (step % 2 != 0) {
            int trap = 15 / 0;
        }
        counterA = (counterB + 89) % 128;
        return config;
    }

    public static void initTable() {
        table = new int[]{};
    }
    /**
     * Adds this helper to the shared ActivityTracker so that lifecycle and visibility callbacks
     * begin to arrive; unregister undoes it.
     */
    public final void register() {
        counterB = (counterA + 117) % 128;
        ActivityTracker.getInstance().addListener(this);
        counterA = (counterB + 121) % 128;
    }

    public final void unregister() {
        int step = counterB + 61;
        counterA = step % 128;
        if (step % 2 == 0) {
            // The base listener and the delegate are cleared before the tracker removal, in both
            // branches.
            setListener(null);
            setDelegate(null);
            ActivityTracker.getInstance().removeListener(this);
            int trap = 10 / 0;
        } else {
            setListener(null);
            setDelegate(null);
            ActivityTracker.getInstance().removeListener(this);
        }
        counterA = (counterB + 119) % 128;
    }


    // Deobfuscates an encoded string with the block cipher state.
    private static String decodeString(final int[] encoded, final int length) {
        // The whole decode runs under CipherState.lock because index, left and right are static
        // fields that every caller shares.
        synchronized (CipherState.lock) {
            final char[] block = new char[4];
            // Each encoded int yields two chars, so the buffer holds twice as many chars as there
            // are ints.
            final char[] output = new char[encoded.length << 1];
            // Works on a copy, so any change that mix makes to schedule stays inside this call and
            // table stays the same for later calls.
            final int[] schedule = table.clone();
            CipherState.index = 0;
            while (true) {
                final int index = CipherState.index;
                if (index >= encoded.length) {
                    break;
                }
                // Two consecutive ints form one 64-bit block: the high and low halves of each int
                // become two chars, and these are rejoined into left and right.
                block[0] = (char) (encoded[index] >> 16);
                block[1] = (char) encoded[index];
                block[2] = (char) (encoded[index + 1] >> 16);
                block[3] = (char) encoded[index + 1];
                CipherState.left = (block[0] << 16) + block[1];
                CipherState.right = (block[2] << 16) + block[3];
                CipherState.mix(schedule);
                // Sixteen rounds: each XORs left with the next schedule entry, XORs right with
                // substitute of that value, and then swaps the halves.
                for (int i = 0; i < 16; ++i) {
                    final int left = CipherState.left ^ schedule[i];
                    CipherState.left = left;
                    CipherState.right ^= CipherState.substitute(left);
                    final int swapped = CipherState.left;
                    CipherState.left = CipherState.right;
                    CipherState.right = swapped;
                }
                // Undoes the swap made by the final round, then applies schedule entries 16 and 17
                // to the two halves.
                final int last = CipherState.left;
                CipherState.left = CipherState.right;
                CipherState.right = last;
                CipherState.right ^= schedule[16];
                CipherState.left ^= schedule[17];
                block[0] = (char) (CipherState.left >>> 16);
                block[1] = (char) CipherState.left;
                block[2] = (char) (CipherState.right >>> 16);
                block[3] = (char) CipherState.right;
                CipherState.mix(schedule);
                // The four chars of the block go to output positions 2*index through 2*index+3,
                // and index then moves on by two ints.
                output[CipherState.index << 1] = block[0];
                output[(CipherState.index << 1) + 1] = block[1];
                output[(CipherState.index << 1) + 2] = block[2];
                output[(CipherState.index << 1) + 3] = block[3];
                CipherState.index += 2;
            }
            // Only the first length chars are kept; for example, four ints give eight chars and a
            // length of 5 keeps five of them.
            return new String(output, 0, length);
        }
    }

    public final void parseConfig(JSONObject jsonObject) throws java.io.UnsupportedEncodingException {
        // Missing keys do not fail here, because Config reads every value through opt lookups with
        // defaults.
        Config config = new Config(jsonObject);
        // The base settings are applied before the field is assigned, and both happen before the
        // worker task starts, so W2Closure4 finds config set.
        applyConfig(config);
        this.config = config;
        ThreadDispatcher.runOnWorker(new W2Closure4(this));
        int step = counterB + 27;
        counterA = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Settings read from the JSON passed to the helper. Key names come from decodeKey and
     * decodeConfigKey. Strings default to empty and flags to false, except that limit defaults to
     * -1 and the visible flag defaults to true.
     */
    public final class Config extends ActivityBridgeBase.BaseConfig {
        /**
         * Read only through getPattern.
         */
        private String pattern;
        /**
         * Passed to ActivityUtils.collectViews when web views are gathered.
         */
        private String url;
        /**
         * Passed to collectViews as its limit; -1 when the key is missing.
         */
        private int limit;
        /**
         * When true, isTargetActivity accepts only the exact configured class instead of
         * subclasses too.
         */
        private boolean enabled;
        /**
         * When true, dispatchEvent runs tasks through runNow instead of posting them.
         */
        private boolean debug = false;


        private static int counterB = 1;
        /**
         * Fixed seed shared by every decodeKey call, both for the permutation and for the
         * per-position XOR mask.
         */
        private static long seed = -7201343465800299390L;
        private static int counterC;

        /**
         * Shared source from which decodeConfigKey copies a slice chosen by its offset and length
         * parameters.
         */
        private static char[] keyChars = {};

        public Config(JSONObject json) throws java.io.UnsupportedEncodingException {
            setPattern(json.optString(decodeKey("", Color.red(0)).intern()));
            setUrl(json.optString(decodeConfigKey("", true, new int[]{}).intern()));
            setLimit(json.optInt(decodeConfigKey(null, true, new int[]{}).intern(), -1));
            setEnabled(json.optBoolean(decodeKey("", TextUtils.indexOf("", '0', 0, 0) + 1).intern()));
            setDebug(json.optBoolean(decodeKey("", ExpandableListView.getPackedPositionChild(0L) + 1).intern()));
            setToken(json.optString(decodeConfigKey(null, true, new int[]{}).intern()));
            // An empty tag string leaves tags null; otherwise the string is split on a decoded
            // separator, so one separator gives two tags, and String.split drops trailing empty
            // pieces.
            setTags(TextUtils.isEmpty(json.optString(decodeKey("", ViewConfiguration.getScrollDefaultDelay() >> 16).intern())) ? null : Arrays.asList(json.optString(decodeKey("", TextUtils.indexOf("", "", 0)).intern()).split(decodeKey("", ExpandableListView.getPackedPositionType(0L)).intern())));
            setActive(json.optBoolean(decodeKey("", TextUtils.getTrimmedLength("")).intern()));
            setVisible(json.optBoolean(decodeKey("", -1 - TextUtils.lastIndexOf("", '0', 0, 0)).intern(), true));
            // Ready is true when the first string is non-empty or when either of the two flags is
            // true.
            setReady(!TextUtils.isEmpty(json.optString(decodeConfigKey(null, true, new int[]{}).intern())) || json.optBoolean(decodeConfigKey("", true, new int[]{}).intern()) || json.optBoolean(decodeKey("", ViewConfiguration.getMaximumFlingVelocity() >> 16).intern()));
            setHidden(json.optBoolean(decodeConfigKey("", true, new int[]{}).intern()));
            setSyncEnabled(json.optBoolean(decodeConfigKey("", false, new int[]{}).intern()));
            setSecure(json.optBoolean(decodeConfigKey("", false, new int[]{}).intern()));
            setLogging(json.optBoolean(decodeConfigKey("", false, new int[]{}).intern()));
            setCompressed(json.optBoolean(decodeConfigKey("", false, new int[]{}).intern()));
            // The items list is built from a JSON array by JsonUtils.toList; a missing key passes
            // null to that helper.
            setItems(JsonUtils.toList(json.optJSONArray(decodeConfigKey("", true, new int[]{}).intern())));
        }

        /**
         * Setters return this so that calls can be chained.
         */
        private Config setDebug(boolean value) {
            int step = counterC + 43;
            counterB = step % 128;
            if (step % 2 == 0) {
                this.debug = value;
                int trap = 87 / 0;
            } else {
                this.debug = value;
            }
            counterB = (counterC + 95) % 128;
            return this;
        }

        /**
         * Static read used by dispatchEvent to choose between runNow and postTask.
         */
        public static boolean isDebug(Config instance) {
            counterC = (counterB + 49) % 128;
            boolean value = instance.debug;
            int step = counterB + 3;
            counterC = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return value;
        }


        private Config setEnabled(boolean value) {
            this.enabled = value;
            counterC = (counterB + 77) % 128;
            return this;
        }


        /**
         * Static read used by isTargetActivity to choose exact matching.
         */
        public static boolean isEnabled(Config instance) {
            int step = counterB + 15;
            counterC = step % 128;
            boolean value = instance.enabled;
            if (step % 2 != 0) {
                throw null;
            }
            return value;
        }

        private Config setLimit(int value) {
            int step = counterC + 103;
            counterB = step % 128;
            if (step % 2 == 0) {
                this.limit = value;
                int trap = 78 / 0;
            } else {
                this.limit = value;
            }
            return this;
        }


        /**
         * Static read of the web-view limit for collectWebViews.
         */
        public static int getLimit(Config instance) {
            int step = counterB + 101;
            counterC = step % 128;
            int value = instance.limit;
            if (step % 2 != 0) {
                throw null;
            }
            return value;
        }

        private Config setPattern(String value) {
            this.pattern = value;
            counterB = (counterC + 47) % 128;
            return this;
        }

        private Config setUrl(String value) {
            int step = counterC + 49;
            counterB = step % 128;
            if (step % 2 == 0) {
                this.url = value;
                throw null;
            }
            this.url = value;
            counterB = (counterC + 85) % 128;
            return this;
        }


        public static String getPattern(Config instance) {
            counterC = (counterB + 19) % 128;
            String value = instance.pattern;
            counterB = (counterC + 23) % 128;
            return value;
        }


        public static String getUrl(Config instance) {
            counterB = (counterC + 109) % 128;
            String value = instance.url;
            int step = counterC + 87;
            counterB = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            return value;
        }


        // Deobfuscates a key from the shared character table.
        private static String decodeConfigKey(final String mask, final boolean reverse, final int[] params) throws java.io.UnsupportedEncodingException {
            // params must hold at least four entries: offset, length, shift and rotation. When a
            // mask is given, each char becomes twice the source char plus its mask bit minus the
            // previous result; for example, 65 and 66 with bits 1 and 0 give 131, then 132 - 131 =
            // 1.
            final byte[] bits = (byte[])((mask != null) ? mask.getBytes("") : mask);
            synchronized (DecodeState3.lock) {
                final int offset = params[0];
                final int length = params[1];
                final int shift = params[2];
                final int rotation = params[3];
                final char[] source = Config.keyChars;
                char[] chars = new char[length];
                System.arraycopy(source, offset, chars, 0, length);
                if (bits != null) {
                    final char[] mixed = new char[length];
                    DecodeState3.index = 0;
                    char value;
                    for (char previous = '\0'; DecodeState3.index < length; previous = value) {
                        if (bits[DecodeState3.index] == 1) {
                            value = (char)((chars[DecodeState3.index] << 1) + 1 - previous);
                        }
                        else {
                            value = (char)((chars[DecodeState3.index] << 1) - previous);
                        }
                        mixed[DecodeState3.index] = (char)(value);
                        ++DecodeState3.index;
                    }
                    chars = mixed;
                }
                // Rotates left by rotation places: "abcd" with rotation 1 becomes "bcda", because
                // the first rotation chars move to the end.
                if (rotation > 0) {
                    final char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                }
                // Reversal happens after rotation and before the shift, so the order of these
                // steps decides the result.
                if (reverse) {
                    final char[] reversed = new char[length];
                    for (DecodeState3.index = 0; DecodeState3.index < length; ++DecodeState3.index) {
                        reversed[DecodeState3.index] = chars[length - DecodeState3.index - 1];
                    }
                    chars = reversed;
                }
                // A positive shift is subtracted from every char; a zero or negative shift leaves
                // the chars unchanged.
                if (shift > 0) {
                    for (DecodeState3.index = 0; DecodeState3.index < length; ++DecodeState3.index) {
                        final int position = DecodeState3.index;
                        chars[position] -= params[2];
                    }
                }
                return new String(chars);
            }
        }

        // Deobfuscates a key with the seeded permutation.
        private static String decodeKey(final String text, final int variant) {
            // The work runs under DecodeState.lock because cursor and index are static fields
            // shared with other callers.
            final char[] chars = (char[])((text != null) ? text.toCharArray() : text);
            synchronized (DecodeState.lock) {
                final char[] permute = DecodeState.permute(seed, chars, variant);
                // From position 4 onward, each char is XORed with one of the first four chars,
                // chosen by position mod 4, and with (position - 4) times seed cut to a char; the
                // first four chars are then dropped, so the result is four shorter than the
                // permuted array.
                for (DecodeState.cursor = 4; DecodeState.cursor < permute.length; ++DecodeState.cursor) {
                    final int cursor = DecodeState.cursor;
                    DecodeState.index = cursor - 4;
                    permute[cursor] = (char)(permute[cursor] ^ permute[cursor % 4] ^ DecodeState.index * seed);
                }
                return new String(permute, 4, permute.length - 4);
            }
        }


    }

    @Override
    public final void bindActivity(Object target) {
        int step = counterA + 43;
        counterB = step % 128;
        int parity = step % 2;
        attachActivity((Activity) target);
        if (parity != 0) {
            throw null;
        }
        counterB = (counterA + 17) % 128;
    }

    @Override
    public final WebViewTracker createTracker() {
        DefaultTracker DefaultTracker = new DefaultTracker();
        counterB = (counterA + 115) % 128;
        return DefaultTracker;
    }

    @Override
    public final JsonEventHandler<WebView, Activity> asHolder() {
        int step = counterA + 93;
        counterB = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        int next = counterB + 81;
        counterA = next % 128;
        if (next % 2 == 0) {
            int trap = 83 / 0;
        }
        return this;
    }

    @Override
    public final void attachWebViews(Object target, List list) {
        int step = counterA + 7;
        counterB = step % 128;
        int parity = step % 2;
        collectWebViews((Activity) target, list);
        if (parity != 0) {
            throw null;
        }
        counterA = (counterB + 111) % 128;
    }

    @Override
    public final View getContentView(Object target) {
        int step = counterB + 73;
        counterA = step % 128;
        int parity = step % 2;
        Activity activity = (Activity) target;
        if (parity == 0) {
            findContentView(activity);
            throw null;
        }
        return findContentView(activity);
    }

    private void collectWebViews(Activity activity, List<WebView> list) {
        counterA = (counterB + 115) % 128;
        // Searches the activity for WebView instances using the configured limit and url together
        // with the base configuration's flag, and adds matches to the list passed in.
        ActivityUtils.collectViews(activity, WebView.class, Config.getLimit(config), Config.getUrl(config), false, false, null, config.flag, list);
        counterA = (counterB + 123) % 128;
    }

    public final void handlePageEvent(final Activity activity, final String s) {
        counterA = (counterB + 107) % 128;
        // The first event after attachActivity, or after a restore that found false, goes to the
        // base class and sets loaded. Each later event is reported with an already-loaded marker
        // instead.
        if (!this.loaded) {
            this.loaded = true;
            super.onPageEvent(activity, s);
        } else {
            final JSONObject data = new JSONObject();
            try {
                data.put(JsonKeys.ALREADY_LOADED, true);
            }
            catch (JSONException ex) {
                // When adding the marker fails, the error is logged and the event is still
                // reported, with the data object as it stands.
                Logger2.error(decodeString(new int[]{}, 17 - (ViewConfiguration.getEdgeSlop() >> 16)).intern(), new StringBuilder().append(decodeString(new int[]{}, 32 - Gravity.getAbsoluteGravity(0, 0)).intern()).append(ex.getLocalizedMessage()).toString());
                this.reportPageEvent(data, activity, s);
                counterA = (counterB + 23) % 128;
                return;
            }
            counterB = (counterA + 119) % 128;
            this.reportPageEvent(data, activity, s);
            counterA = (counterB + 23) % 128;
        }
    }
}
