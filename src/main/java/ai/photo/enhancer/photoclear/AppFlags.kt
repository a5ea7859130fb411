package ai.photo.enhancer.photoclear

/** Process-wide flags shared by the process and result screens (not persisted). */
object AppFlags {
    /** Debug build behaviour; off in this build. */
    @JvmField var isDebug = false
    @JvmField var entranceSource = 0
    @JvmField var userExited = false
    @JvmField var bannerClicked = false
    @JvmField var resultEditOpened = false
    @JvmField var pendingViewLog = false
    @JvmField var logOnNextResume = false
    @JvmField var processFinished = false
    @JvmField var showResultAd = true

    /** Kept call sites of the original runtime checks; nothing is left to check. */
    @JvmStatic fun check() = Unit

    @JvmStatic fun refresh() = Unit
}
