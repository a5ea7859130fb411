package config

/** Names the developer page shows the signature of: the stored RTA (real-time ad) config. */
class DebugConstants {
    companion object {
        /** Preference key of the stored RTA config. */
        const val CONFIG_KEY = "rta_config"

        /** The name the page reads before each of its signature lines. */
        val rtaConfig: String = CONFIG_KEY
    }
}
