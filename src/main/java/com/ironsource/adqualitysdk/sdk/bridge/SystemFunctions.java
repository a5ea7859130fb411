/*
 * Script-callable helpers that unpack typed arguments and call Android or helper code: reading a
 * VideoView's state, taking either element of a Pair, and registering or unregistering a
 * BroadcastReceiver. Receivers are always registered and unregistered on the object
 * ReflectionHelper.getApplicationInstance returns for the given context, not on the context
 * argument itself.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Pair;
import android.widget.VideoView;

import java.util.List;

public final class SystemFunctions extends BaseCommand {
    public static Object getVideoState(List<Object> args) {
        VideoView videoView = getArg(args, 0, VideoView.class);
        // Returns whatever VideoHelper reports for the VideoView at position 0.
        return VideoHelper.getState(videoView);
    }

    public static Object getContextReceiver(List<Object> args) {
        Context context = getArg(args, 0, Context.class);
        return ReflectionHelper.getApplicationInstance(context);
    }

    public static Object getPairSecond(List<Object> args) {
        Pair pair = getArg(args, 0, Pair.class);
        // Returns the Pair's raw element without copying; it may be null if the Pair holds null.
        return pair.second;
    }
    public static Object getPairFirst(List<Object> args) {
        Pair pair = getArg(args, 0, Pair.class);
        Object obj = pair.first;
        return obj;
    }

    public static Object registerReceiver(List<Object> args) {
        Context context = getArg(args, 0, Context.class);
        BroadcastReceiver receiver = getArg(args, 1, BroadcastReceiver.class);
        IntentFilter filter = getArg(args, 2, IntentFilter.class);
        // The context at position 0 is resolved to its application instance before the receiver
        // and filter at positions 1 and 2 are registered on it. The method returns null.
        ReflectionHelper.registerReceiver(ReflectionHelper.getApplicationInstance(context), receiver, filter);
        return null;
    }

    public static Object unregisterReceiver(List<Object> args) {
        Context context = getArg(args, 0, Context.class);
        BroadcastReceiver receiver = getArg(args, 1, BroadcastReceiver.class);
        // Unregisters on the same resolved instance, so the context passed here should resolve to
        // the one used at registration.
        ReflectionHelper.unregisterReceiver(ReflectionHelper.getApplicationInstance(context), receiver);
        return null;
    }

    public static long getUptime() {
        // Unlike the other helpers, takes no arguments and returns uptime in milliseconds from
        // TimeProvider.
        return TimeProvider.getUptimeMillis();
    }
}
