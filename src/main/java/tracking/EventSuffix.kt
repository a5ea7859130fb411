package tracking

import app.ui.util.EventKeys

/** The plan key that ends the payback purchase events, the key of the plan PaybackPricing picks. */
object EventSuffix {
    @JvmStatic
    fun get(): String = EventKeys.year3Key()
}
