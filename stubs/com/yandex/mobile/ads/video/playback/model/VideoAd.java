// Stand-in for the Yandex Mobile Ads SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.yandex.mobile.ads.video.playback.model;

public class VideoAd {

    public String getInfo() { return null; }

    public MediaFile getMediaFile() { return null; }
}
