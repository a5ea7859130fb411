package app.dialog

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity

/** The purchase screen the back dialog was opened from. */
internal fun IapBackDialog.hostActivity(): IapActivity = activity


/** The home screen the discount dialog was opened from. */
internal fun DiscountDialog.hostActivity(): EntranceMainActivity = activity
