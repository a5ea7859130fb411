/*
 * Callback contract with show, hide, refresh and clear events.
 */
package app.callback2

interface VisibilityListener {
    fun onShow()
    fun onHide()
    fun onRefresh()
    fun onClear()
}
