/*
 * Base ActivityStateListener whose detach, enable-state and resume handlers are final no-ops, so
 * subclasses can override only attach, pause and reset.
 */
package app.callback2

open class DefaultActivityStateListener : ActivityStateListener {
    override fun onAttach() {}

    final override fun onDetach() {}

    final override fun setEnabledState(enabled: Boolean) {}

    final override fun onResume2() {}

    override fun onPause2(): Unit = throw NullPointerException()

    override fun onReset(): Unit = throw NullPointerException()
}
