package listener

/** Hears the face-photo album's loading: the album load and then the face detection over it. */
interface AlbumListener {
    fun setLoading(loading: Boolean)
    fun onFaceDetectFinished()
}
