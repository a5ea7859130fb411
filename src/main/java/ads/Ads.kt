package ads

/** Entry to the ad managers the editor screens use. */
object Ads {
    fun manager(): BannerAdManager = BannerAdManager.getInstance()
}
