package host

import android.app.Activity

/** Gives helpers the activity they work for. */
interface ActivityProvider {
    fun getActivity(): Activity
}
