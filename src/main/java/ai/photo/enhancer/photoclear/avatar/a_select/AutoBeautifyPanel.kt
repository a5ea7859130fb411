package ai.photo.enhancer.photoclear.avatar.a_select

/** The photo picker's beautify panel, built lazily for [activity]; the picker reads none of its members. */
class AutoBeautifyPanel(private val activity: MelvoNorPhotoActivity)
