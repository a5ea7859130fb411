/*
 * ActionListener variant; ImageZoomHelper calls onCommit instead of onAction for it.
 */
package app.sticker

interface CommitListener : ActionListener {
    fun onCommit()
}
