// Stand-in for the FiveAd SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.five_corp.ad;

public class FiveAdInterface {

    public String getSlotId() { return ""; }

    public String getFiveAdTag() { return null; }

    public CreativeType getCreativeType() { return null; }

    public String getAdParameter() { return null; }

    public FiveAdListener getListener() { return null; }

    public void setListener(FiveAdListener listener) {}

    public void setLoadListener(FiveAdLoadListener listener) {}

    public void setViewEventListener(FiveAdViewEventListener listener) {}
}
