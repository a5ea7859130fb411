package providers

import android.app.Activity

/** A value read from a page's intent; kind 7 is the offer page's "opened from the exit button" flag. */
class ActivityValueProvider(private val activity: Activity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        7 -> activity.intent.getBooleanExtra("ekb_ife", false)
        else -> null
    }
}
