package app.ui.actions

/** The host of the portrait result promo sheet: told when the sheet's unlock button is tapped. */
fun interface PortraitActivityHolder {
    fun onPromoIapClicked()
}
