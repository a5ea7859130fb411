package home

/**
 * Tells whether the app runs in a restricted environment: a hooking framework (Xposed) loaded into
 * the process. The launch screen then shows its blocking dialog.
 */
object SecurityChecker {
    private val hookClasses = arrayOf(
        "de.robv.android.xposed.XposedBridge",
        "de.robv.android.xposed.XposedHelpers",
    )

    @JvmStatic
    fun isRestricted(): Boolean = hookClasses.any {
        try {
            Class.forName(it, false, SecurityChecker::class.java.classLoader)
            true
        } catch (e: Throwable) {
            false
        }
    }
}
