package app.entrance.dialog

import ai.photo.enhancer.photoclear.EntranceMainActivity

/**
 * Bundles what the main entrance dialog needs: the promo manager, host activity and its callbacks.
 */
class MainDialogDeps(
    val deps: PromoManager,
    val activity: EntranceMainActivity,
    val callbacks: EntranceMainActivity.Callbacks,
) {
    /** The share target the refer link goes to (PromoManager's refer type, 0..4). */
    var source = 0
}
