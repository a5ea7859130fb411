/*
 * Holds a PromoManager, the entrance activity and its callbacks together.
 */
package app.entrance.dialog

import ai.photo.enhancer.photoclear.EntranceMainActivity

class ExitDialogDeps(
    val deps: PromoManager,
    val activity: EntranceMainActivity,
    val callbacks: EntranceMainActivity.Callbacks,
)
