package app.helper

import app.enhancer.net.DataCallback

/** Reply of a fire-and-forget report post (AppWatchHelper): the answer is not used, a failure is only printed. */
class WatchReportCallback : DataCallback {
    override fun onSuccess(jsonString: String) = Unit

    override fun onFailure(e: Exception) {
        e.printStackTrace()
    }
}
