package activitytrack

import android.annotation.SuppressLint
import android.app.Activity

// Object to track the current activity
@SuppressLint("StaticFieldLeak")
object CurrentActivity {
  /**
   * Null until the first activity is created; holds the last created or resumed one.
   */
  var current: Activity? = null

  val currentActivity: Activity? get() = current
}
