package vk.mediation;

import debuglog.Log;

/** Sets up the VK (myTarget) SDK once, before the first VK ad is requested. */
final class VKSdkHelper {
    private static boolean initialized = false;

    private VKSdkHelper() {
    }

    static synchronized void init() {
        if (initialized) return;
        initialized = true;
        Log.d("VKSdkHelper:init");
    }
}
