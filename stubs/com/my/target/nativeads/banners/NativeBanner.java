// Stand-in for myTarget's (VK Ads, not served) native banner data: the texts of a loaded native ad.
// No myTarget ad is ever loaded here, so none is built.
package com.my.target.nativeads.banners;

public class NativeBanner {
    private final String title;
    private final String description;
    private final String ctaText;

    public NativeBanner(String title, String description, String ctaText) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText() {
        return ctaText;
    }
}
