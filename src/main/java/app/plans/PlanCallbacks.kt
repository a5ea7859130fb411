package app.plans

import android.app.Activity

/** The page a plan picker buys from. */
interface PlanCallbacks {
    val activity: Activity
}
