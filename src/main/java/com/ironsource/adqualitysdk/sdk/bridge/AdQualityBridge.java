/*
 * Exposes SDK state to a script layer through static accessors. Each accessor reads from the
 * SdkCore singleton, its loader manager, the activity tracker, the view interaction tracker or a
 * ScriptContext, and returns the value as it finds it. A few accessors wrap data as JSON or create
 * fresh holder objects instead. Methods that take a List read typed entries by position with
 * getArg from BaseCommand, so callers must put each argument at the index the method reads. Nearly
 * every method rewrites the shared static fields index and lastIndex as sums taken modulo 128, and
 * offset feeds the character shift in transformChars.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class AdQualityBridge extends BaseCommand {
    /**
     * index and lastIndex start at 1 and 0 and stay in 0..127, because each update adds a
     * non-negative constant and reduces the sum modulo 128.
     */
    private static int index = 1;
    /**
     * offset is subtracted from every output character in transformChars, after delta has been
     * added.
     */
    private static int offset = 146;
    private static int lastIndex;


    /**
     * Returns the reporter JSON held by the SdkCore loader manager, without copying it or wrapping
     * it.
     */
    public static JSONObject getStats() {
        lastIndex = (index + 55) % 128;
        JSONObject reporter = SdkCore.getInstance().getLoaderManager().getReporter();
        int i = index + 85;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            int unused = 51 / 0;
        }
        return reporter;
    }

    public static double getRatio() {
        int i = lastIndex + 27;
        index = i % 128;
        if (i % 2 == 0) {
            SdkCore.getInstance().getRatio();
            throw null;
        }
        return SdkCore.getInstance().getRatio();
    }

    public static boolean isEnabled() {
        int i = index + 67;
        lastIndex = i % 128;
        boolean enabled = SdkCore.getInstance().isEnabled();
        if (i % 2 != 0) {
            int unused = 56 / 0;
        }
        return enabled;
    }

    public static boolean isActive() {
        int i = index + 37;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            SdkCore.getInstance().isActive();
            throw null;
        }
        boolean active = SdkCore.getInstance().isActive();
        int j = lastIndex + 121;
        index = j % 128;
        if (j % 2 == 0) {
            throw null;
        }
        return active;
    }

    public static JSONObject getConfig() {
        int i = index + 71;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            SdkCore.getInstance().getLoaderManager().getSettings();
            throw null;
        }
        // Returns the loader manager's settings object directly, while getConfigJson below builds
        // a JSONObject from SdkCore's config.
        JSONObject settings = SdkCore.getInstance().getLoaderManager().getSettings();
        index = (lastIndex + 45) % 128;
        return settings;
    }

    public static String getIdentifier() {
        int i = index + 17;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            SdkCore.getInstance().getLoaderManager().getToken();
            throw null;
        }
        return SdkCore.getInstance().getLoaderManager().getToken();
    }

    /**
     * createEventCollector, createConfigCollector, createStateHolder and createLoader each
     * construct a new instance on every call, so two script calls never receive the same holder.
     */
    public static EventPayload createEventCollector() {
        EventPayload eventPayload = new EventPayload();
        int i = index + 59;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            int unused = 92 / 0;
        }
        return eventPayload;
    }

    public static JSONObject getConfigJson() {
        index = (lastIndex + 37) % 128;
        // The SdkCore config passes through JsonUtils.toJsonObject, so callers get a JSONObject
        // whatever form getConfigJson returns.
        JSONObject jsonObject = JsonUtils.toJsonObject(SdkCore.getInstance().getConfigJson());
        index = (lastIndex + 95) % 128;
        return jsonObject;
    }

    public static String getSdkVersion() {
        index = (lastIndex + 93) % 128;
        String sdkVersion = IronSourceAdQuality.getSDKVersion();
        int i = index + 99;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return sdkVersion;
    }

    public static ControlledBridge createConfigCollector() {
        ControlledBridge controlledBridge = new ControlledBridge();
        lastIndex = (index + 51) % 128;
        return controlledBridge;
    }

    public static CommandBridge createStateHolder() {
        CommandBridge commandBridge = new CommandBridge();
        int i = lastIndex + 21;
        index = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return commandBridge;
    }

    /**
     * The event name and the JSONObject payload at position 1 go together to the script context's
     * sendEvent. The method always returns null, so the script receives no result.
     */
    public static Object dispatchEvent(ScriptContext scriptContext, List<Object> args) {
        String eventName;
        int i = lastIndex + 87;
        index = i % 128;
        if (i % 2 == 0) {
            eventName = getArg(args, 1, String.class);
        } else {
            eventName = getArg(args, 0, String.class);
        }
        JSONObject eventData = getArg(args, 1, JSONObject.class);
        scriptContext.sendEvent(eventName, eventData);

        return null;
    }

    /**
     * Returns the activity that ActivityTracker currently reports, which may change between calls.
     */
    public static Activity getActivity() {
        int i = index + 125;
        lastIndex = i % 128;
        Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
        if (i % 2 != 0) {
            int unused = 30 / 0;
        }
        lastIndex = (index + 19) % 128;
        return currentActivity;
    }

    /**
     * Builds the session JSON from four fields of the tracker's current SessionInfo, passed in the
     * order session id, interaction count, timestamp, duration.
     */
    public static JSONObject getSessionData() {
        int i = index + 61;
        lastIndex = i % 128;
        SessionInfo sessionInfo = getSessionInfo();
        JSONObject sessionJson = JsonUtils.buildSessionJson(
                sessionInfo.getSessionId(),
                sessionInfo.getInteractionCount(),
                sessionInfo.getTimestamp(),
                sessionInfo.getDuration()
        );
        if (i % 2 != 0) {
            int unused = 4 / 0;
        }
        return sessionJson;
    }

    /**
     * getSessionData and getTimestamp both use this helper, so both read the tracker state as it
     * stands at the moment of the call.
     */
    private static SessionInfo getSessionInfo() {
        index = (lastIndex + 111) % 128;
        SessionInfo state = ViewInteractionTracker.getInstance().getState();
        int i = index + 81;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return state;
    }

    /**
     * Returns the Android Context held by the script context, typed as Object for the script
     * layer.
     */
    public static Object getContext(ScriptContext scriptContext) {
        int i = lastIndex + 93;
        index = i % 128;
        if (i % 2 == 0) {
            scriptContext.getAndroidContext();
            throw null;
        }
        Context androidContext = scriptContext.getAndroidContext();
        int j = lastIndex + 69;
        index = j % 128;
        if (j % 2 == 0) {
            int unused = 2 / 0;
        }
        return androidContext;
    }

    /**
     * Wraps the Action taken from the argument list in a JsonCallback and registers it on the
     * script context. Nothing is registered when getArg yields null.
     */
    public final Object registerCallback(final ScriptContext scriptContext, List<Object> args, final CallContext callContext) {
        Action action;
        int i = index + 85;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            action = getArg(args, 1, Action.class);
        } else {
            action = getArg(args, 0, Action.class);
        }
        if (action != null) {
            final Action action2 = action;
            // On each invocation the callback packs eventName and params into a two-element list,
            // runs the action with the captured call and script contexts, and casts the result to
            // JSONObject. A result of any other type throws ClassCastException.
            scriptContext.addCallback(new JsonCallback() {
                @Override
                public JSONObject call(String eventName, JSONObject params) {
                    List<Object> args = Arrays.asList(eventName, params);
                    ScriptResult execute = action2.execute(callContext, scriptContext, args);
                    return (JSONObject) execute.getResult();
                }
            });
        }
        int i2 = lastIndex + 75;
        index = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }

        return null;
    }

    public static String getScriptString(ScriptContext scriptContext) {
        int i = index + 125;
        lastIndex = i % 128;
        AdLoaderManager appKey = scriptContext.getLoaderManager();
        if (i % 2 != 0) {
            appKey.getAppKey();
            throw null;
        }
        // Returns the app key from the script context's loader manager.
        String appKey2 = appKey.getAppKey();
        lastIndex = (index + 65) % 128;
        return appKey2;
    }

    public static String getName2(ScriptContext scriptContext) {
        lastIndex = (index + 67) % 128;
        // Returns the identifier of the script context's source info.
        String sourceInfo = scriptContext.getSourceInfo().getIdentifier();
        lastIndex = (index + 79) % 128;
        return sourceInfo;
    }

    public static String getLabel(ScriptContext scriptContext) {
        int i = index + 107;
        lastIndex = i % 128;
        AdLoaderManager sessionId = scriptContext.getLoaderManager();
        if (i % 2 != 0) {
            sessionId.getPlacement();
            throw null;
        }
        // Returns the placement from the script context's loader manager.
        String placement = sessionId.getPlacement();
        return placement;
    }

    public static JSONObject getJsonData(ScriptContext scriptContext) {
        int i = index + 51;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            scriptContext.getJsonObject();
            throw null;
        }
        // Returns the script context's own JSONObject without copying it.
        JSONObject jsonObject = scriptContext.getJsonObject();
        index = (lastIndex + 91) % 128;
        return jsonObject;
    }

    public static long getTimestamp() {
        int i = lastIndex + 55;
        index = i % 128;
        if (i % 2 == 0) {
            getSessionInfo().getTimestamp();
            throw null;
        }
        // Reads the timestamp from the same SessionInfo that getSessionData uses.
        long timestamp = getSessionInfo().getTimestamp();
        lastIndex = (index + 31) % 128;
        return timestamp;
    }

    public static Object logMessage(List<Object> args) {
        index = (lastIndex + 85) % 128;
        long uptimeMillis = SystemClock.uptimeMillis();
        // Logs the first argument at info level through Logger2, under a tag produced by
        // transformChars. The method always returns null.
        Logger2.info(transformChars("",
                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 11, false,
                8 - (ViewConfiguration.getDoubleTapTimeout() >> 16), Color.red(0) + 240).intern(),
                getArg(args, 0, String.class));
        index = (lastIndex + 57) % 128;

        return null;
    }

    public static Object getValues(ScriptContext scriptContext) {
        int i = lastIndex + 27;
        index = i % 128;
        // Returns the loader manager object itself rather than a value read from it.
        AdLoaderManager storage = scriptContext.getLoaderManager();
        if (i % 2 == 0) {
            int unused = 53 / 0;
        }
        return storage;
    }

    public static DataPayload createLoader() {
        DataPayload dataPayload = new DataPayload();
        index = (lastIndex + 73) % 128;
        return dataPayload;
    }

    public static String getSource(ScriptContext scriptContext) {
        lastIndex = (index + 67) % 128;
        // Returns the device id held by the script context's loader manager.
        String gsaid = scriptContext.getLoaderManager().getDeviceId();
        int i = index + 11;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return gsaid;
    }

    public static String getPath(ScriptContext scriptContext) {
        lastIndex = (index + 51) % 128;
        // Returns the region held by the script context's loader manager.
        String region = scriptContext.getLoaderManager().getRegion();
        lastIndex = (index + 67) % 128;
        return region;
    }

    public static String getAdTypeName(List<Object> args) {
        Integer adTypeValue;
        index = (lastIndex + 5) % 128;
        adTypeValue = getArg(args, 0, Integer.class);
        // Maps the integer at position 0 to an ISAdQualityAdType constant through fromInt and
        // returns the constant's name lowercased. toLowerCase uses the default locale.
        String loaderName = ISAdQualityAdType.fromInt(adTypeValue).name().toLowerCase();
        index = (lastIndex + 49) % 128;
        return loaderName;
    }

    public static long getElapsedTime() {
        int i = index + 3;
        lastIndex = i % 128;
        if (i % 2 != 0) {
            TimeProvider.getElapsedMillis();
            throw null;
        }
        // Returns elapsed milliseconds as reported by TimeProvider.
        long j = TimeProvider.getElapsedMillis();
        index = (lastIndex + 83) % 128;
        return j;
    }

    /**
     * Reads an event name at position 0 and a list at position 1. It forwards both to
     * notifyConnectors only when FeatureFlags supplies an init controller; otherwise nothing
     * happens. It returns null in both cases.
     */
    public final Object forwardToHandler(List<Object> args) {
        String eventName = getArg(args, 0, String.class);
        List<Object> payload = getListArg(args, 1);


        SdkInitController facade = FeatureFlags.getFeatures().getInitController();
        if (facade != null) {
            int i = lastIndex + 45;
            index = i % 128;
            facade.notifyConnectors(eventName, payload);
            if (i % 2 == 0) {
                int unused = 96 / 0;
            }
        }
        lastIndex = (index + 123) % 128;
        return null;
    }

    public static Object getStoredValue(List<Object> args) {
        index = (lastIndex + 41) % 128;
        String key = getArg(args, 0, String.class);
        // Uses the String at position 0 as a key into the loader manager's value store and returns
        // whatever object is stored under it.
        Object value = SdkCore.getInstance().getLoaderManager().getValue(key);
        lastIndex = (index + 79) % 128;
        return value;
    }

    // Decodes an obfuscated string: shifts each char, rotates by shift and optionally reverses.
    private static String transformChars(String text, int length, boolean reverse, int shift, int delta) {
        char[] chars = text != null ? text.toCharArray() : null;
        // All working counters live in SyncState's static fields, so the whole routine holds
        // SyncState.lock to stop concurrent callers from overwriting each other's counters.
        synchronized (SyncState.lock) {
            char[] output = new char[length];
            SyncState.counterD = 0;
            while (SyncState.counterD < length) {
                SyncState.counterC = chars[SyncState.counterD];
                int i = SyncState.counterD;
                // Each output char is the input char plus delta minus offset, truncated to 16 bits
                // by the char cast. For example, with delta 240 and offset 146 every char rises by
                // 94.
                output[i] = (char) (SyncState.counterC + delta);
                output[i] -= offset;
                SyncState.counterD = i + 1;
            }
            // A positive shift rotates the buffer left by that many places: temp keeps the
            // original, its first shift chars move to the end and the rest move to the front. With
            // length 5 and shift 2, abcde becomes cdeab. A shift larger than length makes
            // arraycopy throw.
            if (shift > 0) {
                SyncState.counterA = shift;
                char[] temp = new char[length];
                System.arraycopy(output, 0, temp, 0, length);
                System.arraycopy(temp, 0, output, length - SyncState.counterA, SyncState.counterA);
                System.arraycopy(temp, SyncState.counterA, output, 0, length - SyncState.counterA);
            }
            // When reverse is set, the rotated buffer is copied back to front into a new array,
            // which becomes the result.
            if (reverse) {
                char[] reversedOutput = new char[length];
                SyncState.counterD = 0;
                while (SyncState.counterD < length) {
                    reversedOutput[SyncState.counterD] = output[(length - SyncState.counterD) - 1];
                    SyncState.counterD++;
                }
                output = reversedOutput;
            }
            return new String(output);
        }
    }
}
