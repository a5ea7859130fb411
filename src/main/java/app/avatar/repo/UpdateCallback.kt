package app.avatar.repo

interface UpdateCallback {
    /**
     * Called once the awaited data is ready for use.
     */
    fun notifyReady()
}
