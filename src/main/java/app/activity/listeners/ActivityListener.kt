package app.activity.listeners

import androidx.activity.ComponentActivity

/**
 * Callback interface to receive the current Activity instance.
 */
fun interface ActivityListener {

    /**
     * Called when the current ComponentActivity is available.
     *
     * @param activity the currently active ComponentActivity
     */
    fun onActivityAvailable(activity: ComponentActivity)
}
