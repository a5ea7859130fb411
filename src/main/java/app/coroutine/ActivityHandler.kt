package app.coroutine

import androidx.fragment.app.FragmentActivity

/** Does something with an activity that is handed to it. */
interface ActivityHandler {
    fun handle(activity: FragmentActivity)
}
