package activitytrack

import android.app.Activity
import android.app.Application
import android.os.Bundle

// ActivityLifecycleCallbacks to track current activity
class ActivityTracker : Application.ActivityLifecycleCallbacks {


  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    // Set on creation as well as resume so the activity is known before its first resume.
    CurrentActivity.current = activity
  }

  override fun onActivityResumed(activity: Activity) {
    CurrentActivity.current = activity
  }

  /**
   * The reference is cleared here when it still points to the destroyed activity.
   */
  override fun onActivityDestroyed(activity: Activity) {
    if (CurrentActivity.current === activity) CurrentActivity.current = null
  }

  override fun onActivityPaused(activity: Activity) {
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
  override fun onActivityStarted(activity: Activity) {}
  override fun onActivityStopped(activity: Activity) {}
}
