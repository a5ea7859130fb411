package edgetoedge

import android.app.Activity
import androidx.core.view.WindowCompat

object EdgeToEdgeHelper {
    /** Lets the activity's content draw behind the status and navigation bars. */
    fun enable(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
