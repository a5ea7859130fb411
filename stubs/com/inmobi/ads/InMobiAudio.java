// Stand-in for the InMobi SDK (not served): loads no audio ads.
package com.inmobi.ads;

public class InMobiAudio {
}
