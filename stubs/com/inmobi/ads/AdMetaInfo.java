// Stand-in for the InMobi SDK (not served): loads no ads, so no ad meta info is ever delivered.
package com.inmobi.ads;

public class AdMetaInfo {
    public String getCreativeID() { return ""; }

    public double getBid() { return 0.0; }
}
