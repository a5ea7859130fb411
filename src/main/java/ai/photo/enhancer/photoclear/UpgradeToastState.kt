package ai.photo.enhancer.photoclear

/** Whether the upgrade hint toast waits for the app's next start (ApplicationOpenManager.onStart). */
object UpgradeToastState {
    @JvmField var pendingToast = false
}
