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

}
