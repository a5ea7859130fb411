package cropping

/** The crop type of this app, handed to [appconfig.CropSettings] at startup. */
object CropTypeProvider {
    const val appType: Int = 1
}
