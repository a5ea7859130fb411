// Stand-in for the Unity Ads SDK's ad screen (not served): never started.
package com.unity3d.services.ads.adunit;

public class AdUnitActivity extends android.app.Activity {
}
