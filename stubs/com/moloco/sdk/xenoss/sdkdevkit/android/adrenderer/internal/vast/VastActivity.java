// Stand-in for the Moloco SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast;

public class VastActivity extends android.app.Activity {
}
