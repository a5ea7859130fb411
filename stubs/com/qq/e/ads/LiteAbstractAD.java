// Stand-in for the GDT (Tencent) ads SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.qq.e.ads;

public class LiteAbstractAD {

    public java.util.Map<String, Object> getExtraInfo() { return new java.util.HashMap<>(); }
}
