package sdk

/** Told when the ad SDK's policy check has passed and ads may be requested. */
class SdkReadyListener
