// Stand-in for the InMobi SDK (not served): loads no native ads.
package com.inmobi.ads;

public class InMobiNative {
}
