package appconfig

/** Settings of the crop screens; [type] says which app's crop options apply, set at startup. */
object CropSettings {
    @JvmStatic
    var type: Int = 0
}
