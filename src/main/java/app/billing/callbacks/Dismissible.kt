/*
 * One callback, fired after something has been dismissed.
 */
package app.billing.callbacks

interface Dismissible {

    fun onDismissed()

}
