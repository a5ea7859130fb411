package app.avatar.repo

interface UpdateCallback {
    /**
     * Called once the awaited data is ready for use.
     */
    fun notifyReady() = onConfigSuccess()

    /** What the callback does once a pull succeeded. */
    fun onConfigSuccess()
}
