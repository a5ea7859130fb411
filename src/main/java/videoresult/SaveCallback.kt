package videoresult

/** Told when the video result screen finished copying its video into the gallery. */
interface SaveCallback {
    /** The saved gallery path, or null when the copy failed. */
    fun onSaved(savedPath: String?)
}
