/*
 * Callback ImageZoomHelper invokes after a gesture changes a sticker's transform.
 */
package app.sticker

interface ActionListener {
    fun onAction()
}
