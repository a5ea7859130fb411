package app.config3

/** Builds the built-in home guide pool when it is first asked for. */
class GuideProvider : () -> HomeGuideConfig {
    override fun invoke(): HomeGuideConfig = HomeGuideConfig()
}
