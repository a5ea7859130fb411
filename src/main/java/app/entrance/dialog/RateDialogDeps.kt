/*
 * Carries a PromoManager, the entrance activity and its callback set.
 */
package app.entrance.dialog

import ai.photo.enhancer.photoclear.EntranceMainActivity

class RateDialogDeps(
    val deps: PromoManager,
    val activity: EntranceMainActivity,
    val callbacks: EntranceMainActivity.Callbacks,
)
