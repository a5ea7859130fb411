/*
 * Posted by ActivityLifecycleTracker.onActivityBackground through ThreadDispatcher when an
 * activity moves to the background. When run, it first tells the EventTracker's event listener
 * about a decoded event name. It then calls trackEvent on the same EventTracker with a second
 * decoded name and a JSON payload holding the activity's class name.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.text.TextUtils;

final class ActivityEventTask extends Task2 {

    private static int sCheck;
    private static int sState = 1;
    /**
     * Mixed into every char by getInternedString. EventRecord runs the same decoder with its own
     * key, so a text meant for one class does not decode in the other.
     */
    private static long sKey = 1327653029420734818L;
    private ActivityLifecycleTracker tracker;
    private Activity activity;

    public ActivityEventTask(ActivityLifecycleTracker activityLifecycleTracker, Activity activity) {
        this.tracker = activityLifecycleTracker;
        this.activity = activity;
    }

    // Decodes an obfuscated string constant; the first four chars of the expanded buffer are the seed.
    private static String getInternedString(String str, int i) {
        char[] charArray = str != null ? str.toCharArray() : null;
        // MathUtils.position and MathUtils.index are shared static fields, so the whole
        // expand-and-XOR loop must hold MathUtils.lock or concurrent decoders would overwrite each
        // other's cursor.
        synchronized (MathUtils.lock) {
            char[] cArr = MathUtils.expand(sKey, charArray, i);
            MathUtils.position = 4;
            while (MathUtils.position < cArr.length) {
                int position = MathUtils.position;
                int index = MathUtils.index = position - 4;
                cArr[position] = (char) (cArr[position] ^ cArr[position % 4] ^ index * sKey);
                MathUtils.position = position + 1;
            }
            return new String(cArr, 4, cArr.length - 4);
        }
    }

    @Override
    public final void run() {
        sCheck = (sState + 59) % 128;
        // Listener notification happens before trackEvent, and both go through tracker.owner, so
        // the tracker must hold a non-null EventTracker.
        EventTracker.getListener(this.tracker.owner).onEvent(getInternedString("", -1 - TextUtils.lastIndexOf("", '0', 0, 0)).intern());
        this.tracker.owner.trackEvent(getInternedString("", TextUtils.getOffsetAfter("", 0)).intern(), ActivityLifecycleTracker.activityToJson(this.activity));
        int i = sState + 23;
        sCheck = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }
}
