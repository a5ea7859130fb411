package app.activity.listeners

import androidx.activity.ComponentActivity
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Thread-safe holder for the current ComponentActivity.
 */
internal class ActivityListenerHolder {

    /**
     * Current active ComponentActivity (may be null if detached).
     * Marked as volatile to ensure visibility across threads.
     */
    @Volatile
    var activity: ComponentActivity? = null

    /**
     * Thread-safe set of listeners interested in activity availability.
     */
    val listeners = CopyOnWriteArraySet<ActivityListener>()
}
