// Stand-in for the Moloco SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer;

public class StaticAdActivity extends android.app.Activity {
}
