// Stand-in for an obfuscated class of the Fyber/DT Exchange SDK (not served).
package com.fyber.inneractive.sdk.c;

public class f_2 {

    public String getClickThroughUrl() { return null; }

    public boolean isVideoAd() { return false; }

    public boolean isFullscreenAd() { return false; }
}
