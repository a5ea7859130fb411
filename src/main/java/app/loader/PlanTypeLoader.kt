package app.loader

import android.app.Activity

/**
 * Reads a page's entry value from its intent; kind 3 is the renewal page's "origin" (1 auto, 2
 * notification, 4 switched off; 0 when absent).
 */
class PlanTypeLoader(private val activity: Activity, private val kind: Int) : () -> Int {
    override fun invoke(): Int = when (kind) {
        3 -> activity.intent.getIntExtra("origin", 0)
        else -> 0
    }
}
