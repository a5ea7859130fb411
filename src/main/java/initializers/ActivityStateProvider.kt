package initializers

import android.app.Activity

/**
 * A page state read from its intent; kind 3 is the offer page's launch time (elapsedRealtime put
 * by its launcher, 0 when absent).
 */
class ActivityStateProvider(private val activity: Activity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        3 -> activity.intent.getLongExtra("ekb_lt", 0L)
        else -> null
    }
}
