package app.process2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.base.ProApplication
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.impl.G0_2
import app.device.ScreenUtils
import app.device.postOnMainDelayed
import log.LogUtil

class ActivityToastTracker(
    private val application: ProApplication,
    private var processActivity: NewProcessActivity?
) : LifecycleObserver,
    Application.ActivityLifecycleCallbacks {

    // 记录当前活跃的Activity
    private var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun release() {
        try {
            processActivity = null
            currentActivity = null
            application.unregisterActivityLifecycleCallbacks(this)
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {
        // 当Activity销毁时清除引用
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {
        if (currentActivity is NewProcessActivity) {
            // 当前活跃的是NewProcessActivity时不取消
            return
        }

        // 否则取消Toast
        processActivity?.run {
            otherScreenInFront = false
            pointsToast?.cancel()
            secondaryToast?.cancel()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // 更新当前活跃Activity
        currentActivity = activity

        // 如果当前恢复的是NewProcessActivity，不做任何操作
        if (activity is NewProcessActivity) {
            return
        }

        // 其他Activity恢复时，按需显示提示Toast
        processActivity?.run {
            otherScreenInFront = true
            val shouldShow = shouldShowToast && !hasFirstResult && !watermarkToastShown
            if (shouldShow) {
                // 取消之前的Toast
                pointsToast?.cancel()
                pointsToast = null
                pointsToast = try {
                    Toast(applicationContext).apply {
                        val view = View.inflate(applicationContext, R.layout.photoclear_transpratent_bitmap, null)
                        this.view = view
                        val logoView =
                            view.findViewById<AppCompatImageView>(R.id.outEndOutStartOutTopRightSpringEaseSolidStrokeNoPressEffect)
                        val tipsView = view.findViewById<AppCompatTextView>(R.id.txt_tips)
                        logoView.setImageResource(R.drawable.more_icon)
                        tipsView.text = getString(R.string.ae_rm)
                        val anim = AnimationUtils.loadAnimation(
                            this@run,
                            R.anim.m_d
                        )
                        anim.interpolator = LinearInterpolator()
                        logoView.animation = anim
                        setGravity(Gravity.BOTTOM, 0, ScreenUtils.dpToPx(this@run, 100f))
                        duration = Toast.LENGTH_LONG
                    }
                } catch (e: Throwable) {
                    LogUtil.logError("pagipt", e)
                    null
                }
                pointsToast?.show()
                watermarkToastShown = true // 标记已显示Toast
                postOnMainDelayed(G0_2(this, 2), 3000L)
            }
            if (needsRefresh) {
                refreshUi()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        // 更新当前活跃Activity
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}
}
