package brarelor.process

// Steps of one processing request; the STATE_ names are the progress bar's view of the same steps.
enum class ProcessState {
    IDLE, WRITE, UPLOAD, REQUEST, LOOP, DOWNLOAD, SUCCESS, ERROR;

    companion object {
        @JvmField val STATE_IDLE = WRITE
        @JvmField val STATE_SUBMITTING = UPLOAD
        @JvmField val STATE_WAITING = REQUEST
        @JvmField val STATE_FETCHING = LOOP
        @JvmField val STATE_DOWNLOADING = DOWNLOAD
        @JvmField val STATE_COMPLETED = SUCCESS
    }
}
