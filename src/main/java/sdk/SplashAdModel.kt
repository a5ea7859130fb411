package sdk

/** The splash-ad placement registered with the ad SDK helper at launch. */
class SplashAdModel
