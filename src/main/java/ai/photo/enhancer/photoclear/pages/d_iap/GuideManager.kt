package ai.photo.enhancer.photoclear.pages.d_iap

import android.content.Intent

/** Where a paywall was opened from, as its launcher put it: 1 the guide, 2 the video pop-up. */
object GuideManager {
    fun getIapOrigin(intent: Intent): Int = intent.getIntExtra("extra_data_trigger_source", 0)
}
