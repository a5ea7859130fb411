package ai.photo.enhancer.photoclear

import app.avatar.repo.AnalyticsLogger

/** The app's components as the U paywall reaches them: the launch state kept in the shared prefs. */
object App {
    val app = Holder

    object Holder {
        val component = Component
    }

    object Component {
        val ktSharePreferences = Prefs
    }

    object Prefs {
        val state = State
    }

    object State {
        /** True on the app's first launch (the launch counter AnalyticsLogger reads). */
        fun getAdLauncherFirst(): Boolean = AnalyticsLogger.isFirstLaunch()
    }
}
