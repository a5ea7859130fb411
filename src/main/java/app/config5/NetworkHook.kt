package app.config5

/** Called before each HTTP request is sent. */
interface NetworkHook {
    fun beforeRequest()
}
