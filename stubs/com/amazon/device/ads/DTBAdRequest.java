// Stand-in for the Amazon Publisher Services SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.amazon.device.ads;

public class DTBAdRequest {
}
