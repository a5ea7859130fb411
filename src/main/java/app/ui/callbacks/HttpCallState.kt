package app.ui.callbacks

import app.net.HttpCall

/** Whether the call was cancelled already. */
internal val HttpCall.canceled: Boolean
    get() = isCanceled()
