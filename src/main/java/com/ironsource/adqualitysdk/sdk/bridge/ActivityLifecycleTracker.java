/*
 * Receives activity foreground and background transitions and hands each one to ThreadDispatcher
 * as a task. Background transitions post ActivityEventTask and foreground ones post
 * ActivityForegroundTask. Both tasks keep this tracker and reach the EventTracker through owner.
 * activityToJson builds the payload those tasks send: a JSON object with the activity's runtime
 * class name under a decoded key.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivityLifecycleTracker implements ActivityStateListener {

    private static long sKey = 7967641974981648715L;
    private static int sState = 1;
    private static int sCheck;
    /**
     * Shared with the posted tasks, which read it to reach the listener and trackEvent.
     */
    final EventTracker owner;

    public ActivityLifecycleTracker(EventTracker eventTracker) {
        this.owner = eventTracker;
    }

    public static JSONObject activityToJson(Activity activity) {
        sState = (sCheck + 79) % 128;
        JSONObject activityJson = getActivityJson(activity);
        sCheck = (sState + 23) % 128;
        return activityJson;
    }

    private static JSONObject getActivityJson(Activity activity) {
        JSONObject jSONObject = new JSONObject();
        try {
            // getClass().getName() gives the runtime class, so a subclassed activity reports its
            // own name rather than its parent's.
            jSONObject.put(getInternedString("", TextUtils.getOffsetAfter("", 0) + 21139).intern(), activity.getClass().getName());
        } catch (JSONException e) {
            // A failed put is only logged. The object is still returned, empty rather than null,
            // so callers never need a null check.
            EnhanceSelectViewModel.logError(getInternedString("", 54059 - TextUtils.getOffsetBefore("", 0)).intern(), getInternedString("", TextUtils.lastIndexOf("", '0', 0, 0) + 14282).intern());
        }
        sCheck = (sState + 27) % 128;
        return jSONObject;
    }

    @Override
    public final void onActivityBackground(Activity activity) {
        ThreadDispatcher.post(new ActivityEventTask(this, activity));
        sState = (sCheck + 109) % 128;
    }

    @Override
    public final void onActivityForeground(Activity activity) {
        ThreadDispatcher.post(new ActivityForegroundTask(this, activity));
        int i = sCheck + 103;
        sState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string constant with a position-dependent XOR.
    private static String getInternedString(String str, int i) {
        char[] charArray = str != null ? str.toCharArray() : null;
        char[] cArr;
        // PrefStore.primaryCount and secondaryCount are shared statics used as the loop state, so
        // the loop holds PrefStore.lock. The String is built from the local array after the lock
        // is released.
        synchronized (PrefStore.lock) {
            PrefStore.primaryCount = i;
            cArr = new char[charArray.length];
            for (PrefStore.secondaryCount = 0; PrefStore.secondaryCount < charArray.length; PrefStore.secondaryCount++) {
                // Each char is XORed with the product of the int argument and its position, then
                // with sKey, and truncated to 16 bits. At position 0 the product is 0, so only the
                // key applies there.
                cArr[PrefStore.secondaryCount] = (char) (charArray[PrefStore.secondaryCount] ^ PrefStore.primaryCount * PrefStore.secondaryCount ^ sKey);
            }
        }
        return new String(cArr);
    }
}
