package app.device

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity

/**
 * The editor's keyboard watcher: opening or closing the keyboard re-measures the prompt area's
 * bottom padding.
 */
class KeyboardChangeListener(val activity: BrareLorActivity) : KeyboardHelper.KeyboardChangeListener {
    override fun onKeyboardClosed() {
        activity.updateKeyboardPadding()
    }

    override fun onKeyboardOpened(keyboardHeightInPx: Int) {
        activity.updateKeyboardPadding()
    }
}
