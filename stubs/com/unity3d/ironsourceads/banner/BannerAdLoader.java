// Stand-in for the Unity ironSource Ads SDK (not served): its obfuscated static member does nothing.
package com.unity3d.ironsourceads.banner;

public final class BannerAdLoader {
    private BannerAdLoader() {}

    public static void b(Object task) {}
}
