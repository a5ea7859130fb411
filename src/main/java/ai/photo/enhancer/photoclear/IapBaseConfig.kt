package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapLoadingActivity

/** The paywall's full-screen loading page (RIapFullLoading, RWIapFullLoading) is the loading page that opens the paywall. */
typealias IapBaseConfig = IapLoadingActivity
