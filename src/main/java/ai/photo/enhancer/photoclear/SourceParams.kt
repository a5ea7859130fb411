package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity

/** A paywall's source as the (page, source) pair a subscription purchase is started with. */
fun Int.toSourceParams(): Pair<Int, Int> = IapActivity.PAGE_SUBSCRIBE to this
