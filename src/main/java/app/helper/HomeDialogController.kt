package app.helper

import ai.photo.enhancer.photoclear.ActivityHolder
import ai.photo.enhancer.photoclear.EntranceMainActivity

/**
 * Ties the entrance activity to its home dialog helper and the holder that passes the activity on.
 */
class HomeDialogController(
    val activity: EntranceMainActivity,
    val dialogHelper: ai.photo.enhancer.photoclear.HomeShowDialogHelper,
    val holder: ActivityHolder,
)
