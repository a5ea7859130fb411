package i

import android.app.Activity
import android.os.SystemClock
import app.avatar.repo.RemoteConfig
import java.lang.ref.WeakReference

/**
 * Session config of the older screens: experiment groups (from RemoteConfig), the screen that
 * holds the shared banner, and the time since the session started.
 */
class AppConfig private constructor() {
    private val startedAt = SystemClock.elapsedRealtime()
    private var attached: WeakReference<Activity>? = null

    private val remote: RemoteConfig get() = RemoteConfig.getInstance()

    fun getElapsedTime(): Long = SystemClock.elapsedRealtime() - startedAt
    fun getPageKey(): String = remote.getGroup()
    fun getSourceKey(): String = remote.getGroup()
    fun launchSource(): String = remote.getGroup()
    fun getAdVariant(): String = remote.adVariant()
    fun getEnhanceStyle(): String = remote.variantName()
    /** The enhance buttons' style group (the preview's Plus button variant). */
    fun getEnhanceMode(): String = remote.variantName()
    fun getEnhanceGroup(): String = remote.getUserGroup()
    fun getEventTag(): String = remote.groupTag()
    fun getGroupName(): String = remote.getGroupName()
    fun abGroup(): String = remote.abGroup()
    fun abVariant(): String = remote.variantTag()
    fun isAbTestEnabled(): Boolean = remote.isDalnoVelAbTestEnabled()
    val cartoonConfig: String get() = remote.flag
    val channel: String get() = remote.channel

    fun attach(activity: Activity) {
        attached = WeakReference(activity)
    }

    /** The screen gives up the shared banner. */
    fun detach(activity: Activity) {
        if (attached?.get() === activity) attached = null
    }

    fun onActivityPaused(activity: Activity) = detach(activity)

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = instance

        @JvmStatic
        fun get(): AppConfig = instance
    }
}
