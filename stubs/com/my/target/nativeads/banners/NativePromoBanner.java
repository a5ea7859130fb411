// Stand-in for myTarget's (VK Ads, not served) native promo banner: a native banner that may carry a
// video creative. No myTarget ad is ever loaded here, so none is built.
package com.my.target.nativeads.banners;

public class NativePromoBanner extends NativeBanner {
    private final boolean video;

    public NativePromoBanner(String title, String description, String ctaText, boolean video) {
        super(title, description, ctaText);
        this.video = video;
    }

    public boolean hasVideo() {
        return video;
    }
}
