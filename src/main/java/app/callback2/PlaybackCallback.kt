/*
 * Two-method callback contract for a prepare step and a matching release step.
 */
package app.callback2

interface PlaybackCallback {
    fun onPrepare()
    fun onRelease()
}
