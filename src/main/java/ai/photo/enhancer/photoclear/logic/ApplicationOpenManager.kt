/*
 * Tracks the visible activity and a foreground flag by listening both to activity callbacks and to
 * an owner's start, resume, pause and stop events. Three one-shot actions hang off these events: a
 * pending callback handed to the next resumed FragmentActivity, an event log written on the next
 * resume while AppFlags.logOnNextResume is set, and an upgrade toast shown on the owner's start
 * while UpgradeToastState.pendingToast is set. Each action clears its own flag when it runs, so it
 * fires at most once per arming.
 */
package ai.photo.enhancer.photoclear.logic

import ai.photo.enhancer.photoclear.AppFlags
import androidx.lifecycle.LifecycleObserver as AppLifecycleEvents
import androidx.lifecycle.DefaultLifecycleObserver as AppLifecycleObserver
import androidx.lifecycle.LifecycleOwner as AppLifecycleOwner
import app.request.StringDecoder as EncodedStrings
import app.analytics.EventLogger
import androidx.fragment.app.FragmentActivity as HostActivity
import app.avatar.repo.AnalyticsLogger.NONE as LogCallback
import ai.photo.enhancer.photoclear.MessageBuilder
import ai.photo.enhancer.photoclear.MessageFilter
import app.device.PreferenceKeys as PreferenceStore
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.UpgradeToastState
import app.prefs.PhotoPrefRepository as UserDataManager
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView

@SuppressLint("StaticFieldLeak")
object ApplicationOpenManager : AppLifecycleObserver, Application.ActivityLifecycleCallbacks, AppLifecycleEvents {

    /**
     * Arms delivery of pendingCallback; nothing in this object sets it, so callers must assign
     * both fields.
     */
    var awaitingResumeCallback = false
    var pendingCallback: ((Activity) -> Unit)? = null

    /**
     * Set on both start and resume and never cleared here, so it holds the most recently started
     * or resumed activity.
     */
    var currentActivity: Activity? = null

    /**
     * Written only by the owner's callbacks: true after start or resume, false after pause or
     * stop.
     */
    var isForeground = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity

        // Resumes of other activity types leave the callback armed, so it waits for the next
        // FragmentActivity to resume.
        if (awaitingResumeCallback && activity is HostActivity) {
            awaitingResumeCallback = false
            val callback = pendingCallback
            callback?.invoke(activity)
            pendingCallback = null
        }
        if (AppFlags.logOnNextResume) {
            AppFlags.logOnNextResume = false
            val dataManager = UserDataManager.getInstance(activity)
            // The origin is read lazily from the preference key ps_fabeo and cached on the
            // repository, so later resumes skip the preference lookup.
            if (dataManager.firstAbEntryOriginCache == null) {
                dataManager.firstAbEntryOriginCache = PreferenceStore.getInstance(dataManager.context)
                    .getString("ps_fabeo", "")
            }
            val message = dataManager.firstAbEntryOriginCache ?: ""
            val logText = MessageBuilder.build("", "", StringBuilder(), message, "log")
            EventLogger.log("", logText, LogCallback)
            // A second event is logged only when MessageFilter matches the origin.
            if (MessageFilter.matches(message)) {
                EventLogger.log("", EncodedStrings.decode("", ""), LogCallback)
            }
            // The stored origin is reset once both events have been logged.
            UserDataManager.getInstance(activity).setFirstAbEntryOrigin("")
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
    }


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }


    override fun onResume(owner: AppLifecycleOwner) {
        isForeground = true
    }

    override fun onPause(owner: AppLifecycleOwner) {
        isForeground = false
    }

    override fun onStart(owner: AppLifecycleOwner) {
        isForeground = true
        // If no activity has started yet, the flag stays set and the toast is tried again on the
        // next start.
        if (UpgradeToastState.pendingToast) {
            currentActivity?.let { activity ->
                showUpgradeTips(activity.application, activity.getString(R.string.mirror_toast_upgrade_tips))
                UpgradeToastState.pendingToast = false
            }
        }
    }

    override fun onStop(owner: AppLifecycleOwner) {
        isForeground = false
    }

    // Shows the upgrade hint toast 70dp below the top of the screen.
    private fun showUpgradeTips(context: Context, tips: String) {
        val toast = Toast(context.applicationContext)
        val view = View.inflate(context, R.layout.layout_toast_upgrade, null)
        toast.view = view
        view.findViewById<AppCompatTextView>(R.id.tv_toast_tips).text = tips
        // The 70dp offset is converted to pixels by rounding half up: at density 2.75, 70 × 2.75 +
        // 0.5 = 193.0, giving 193 px.
        toast.setGravity(Gravity.TOP, 0, (context.resources.displayMetrics.density * 70.0F + 0.5).toInt())
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

}
