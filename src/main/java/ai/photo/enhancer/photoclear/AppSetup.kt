package ai.photo.enhancer.photoclear

/**
 * One-time setup that screens ask for before they read app-wide state: makes sure the shared core
 * exists. Safe to call any number of times.
 */
object AppSetup {
    @Volatile
    private var done = false

    @JvmStatic
    fun ensureInit() {
        if (done) return
        synchronized(this) {
            if (done) return
            SharedInstance.InstanceProvider.getInstance()
            done = true
        }
    }

    @JvmStatic
    fun ensureInitialized() = ensureInit()
}
