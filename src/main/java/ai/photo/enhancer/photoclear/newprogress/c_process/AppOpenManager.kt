/*
 * Keeps a reference to the latest started or resumed activity and turns activity resume and pause
 * callbacks into onForeground and onBackground calls on an optional, replaceable listener. The
 * constructor registers the instance for activity callbacks and as a process lifecycle observer,
 * so constructing it is the only wiring needed. Both callbacks are skipped for the activity
 * imported as ExcludedActivity: resume checks the resuming activity, while pause checks the stored
 * currentActivity.
 */
package ai.photo.enhancer.photoclear.newprogress.c_process

import androidx.lifecycle.DefaultLifecycleObserver as AppLifecycleObserver
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity as ExcludedActivity
import ai.photo.enhancer.photoclear.base.ProApplication
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner

// 跟踪当前Activity，并在Activity恢复或暂停时通知应用状态监听器
class AppOpenManager(app: ProApplication,
                     var listener: AppStateListener?) : AppLifecycleObserver, Application.ActivityLifecycleCallbacks {

    // 定义接口用于监听应用状态变化
    interface AppStateListener {
        fun onForeground()
        fun onBackground()
    }

    private val application: Application = app

    /**
     * Set on start and resume, and cleared only when that same instance is destroyed, so
     * destroying an older activity does not drop the reference to a newer one.
     */
    private var currentActivity: Activity? = null

    // 初始化并注册生命周期回调，注册应用状态监听
    init {
        // Registration happens at construction, so an activity that resumed earlier is reported
        // only on its next resume.
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    // 当Activity创建时调用
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    // 当Activity启动时调用
    override fun onActivityStarted(activity: Activity) {
        // 更新当前Activity为最新的Activity
        currentActivity = activity
    }
    // 当Activity恢复时调用，通知监听器
    override fun onActivityResumed(activity: Activity) {
        // 更新当前Activity为最新的Activity
        currentActivity = activity
        // The reference is updated before this check, so currentActivity still points at the
        // excluded activity and the matching pause is skipped as well.
        if (activity is ExcludedActivity) return
        listener?.onForeground()
    }
    // 当Activity暂停时调用
    override fun onActivityPaused(activity: Activity) {
        // Tests the stored currentActivity, not the parameter; these match when no other activity
        // started or resumed after the pausing one.
        if (currentActivity is ExcludedActivity) return
        listener?.onBackground()
    }
    // 当Activity停止时调用
    override fun onActivityStopped(activity: Activity) {}
    // 当Activity保存实例状态时调用
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    // 当Activity销毁时调用
    override fun onActivityDestroyed(activity: Activity) {
        // 当Activity销毁时，清除当前的Activity引用
        if (currentActivity === activity) currentActivity = null
    }
}
