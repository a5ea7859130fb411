// Stand-in for an obfuscated internal class of the Unity LevelPlay SDK (not served): its members do nothing.
package com.unity3d.ironsourceads.banner;

public class BannerAdLoader {
    public static Object b(Object... args) { return null; }
}
