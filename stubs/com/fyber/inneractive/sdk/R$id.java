// Stand-in for the Fyber/DT Exchange SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.fyber.inneractive.sdk;

public class R$id {
    public static final int inneractive_webview_mraid = 0;
}
