// Stand-in for the GDT (Tencent) ads SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.qq.e.ads;

public class RewardvideoPortraitADActivity extends android.app.Activity {
}
