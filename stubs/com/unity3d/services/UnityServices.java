// Stand-in for the Unity Ads SDK (not served): never initialised, loads no ads.
package com.unity3d.services;

public final class UnityServices {
    private UnityServices() {}

    public static boolean isInitialized() { return false; }

    public static String getVersion() { return ""; }
}
