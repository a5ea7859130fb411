package app.facetemplate

/**
 * A holder whose playback can be started, paused, rewound and resumed. ViewHolder already provides
 * getBindingAdapterPosition.
 */
interface ActivatableHolder {

    fun start()

    fun pause()

    fun reset()

    fun onResume()

    fun getBindingAdapterPosition(): Int

    /** The same steps under the names VideoHolder uses. */
    fun onActive() = start()

    fun onInactive() = pause()

    fun resetPlayback() = reset()

}
