// Stand-in for the Moloco SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

public class MraidActivity extends android.app.Activity {
}
