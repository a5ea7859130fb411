package config

/** Holder of the ad settings' stored flags (they live in the app's default preferences). */
object ConfigStore {
    @JvmStatic
    val shared: ConfigStore get() = this
}
