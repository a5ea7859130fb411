/*
 * Callback contract for attach, detach, enable, resume, pause and reset events.
 */
package app.callback2

interface ActivityStateListener {
    fun onAttach()
    fun onDetach()
    fun setEnabledState(enabled: Boolean)
    fun onResume2()
    fun onPause2()
    fun onReset()
}
