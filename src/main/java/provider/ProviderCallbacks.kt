package provider

import android.app.Application

object ProviderCallbacks {
    /** Answers the Flutter side's config look-ups by key. */
    interface Result {
        fun getString(application: Application?, key: String): String?
    }
}
