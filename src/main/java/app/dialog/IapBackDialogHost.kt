package app.dialog

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity

/** The purchase screen the back dialog was opened from. */
internal fun IapBackDialog.hostActivity(): IapActivity = activity
