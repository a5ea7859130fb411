// Stand-in for the FiveAd SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.five_corp.ad;

public class CreativeType {
}
