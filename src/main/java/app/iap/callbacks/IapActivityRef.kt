package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity

/**
 * Holds an IapActivity reference.
 */
class IapActivityRef(val activity: IapActivity) {
    /** The purchase source the screen was opened with. */
    val source: Int get() = activity.source
}
