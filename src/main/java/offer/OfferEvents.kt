package offer

/** Event and source names of the result page's time-limited offer: 10 opened by itself, 11 from the 3x tab. */
object OfferEvents {
    private fun name(type: Int) = if (type == 10) "auto" else "3x"

    /** The event of closing the offer without buying; "" logs nothing. */
    @JvmStatic
    fun dismissEvent(type: Int): String = "view_activity_dismiss_" + name(type)

    @JvmStatic
    fun purchaseSource(type: Int): String = "activity_" + name(type)
}
