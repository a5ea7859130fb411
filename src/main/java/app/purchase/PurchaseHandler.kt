package app.purchase

import android.app.Activity
import app.plans.PlanCallbacks

/** The subscription page as the host of its plan picker: the picked plan is bought from it. */
class PurchaseHandler(override val activity: Activity) : PlanCallbacks
