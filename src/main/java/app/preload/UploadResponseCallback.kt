package app.preload

import android.content.Context
import app.core.BitmapGestureListener
import data.Mapper
import data.Repository
import data.ServiceModule
import data.Updater
import app.request.StringDecoder
import di.SingletonProvider as Provider
import editor.error.LookupException
import log.logDebug
import app.enhancer.net.DataCallback
import org.json.JSONObject
import presenter.Presenter
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UploadResponseCallback : DataCallback {

    // Holds either the waiting continuation or, when built from a Context, the presenter provider
    private val continuation: Any

    constructor(context: Context) {
        val listener = BitmapGestureListener(context)
        val repository = Provider.of(Repository(listener, Provider.of(ServiceModule), Updater(listener)))
        continuation = Provider.of(Presenter(repository, Provider.of(Mapper(repository))))
    }

    constructor(continuation: Continuation<String>) {
        this.continuation = continuation
    }

    override fun onSuccess2(result: String) {
        val target = continuation as? Continuation<String> ?: return
        logDebug(StringDecoder.decode("", "") + result)
        try {
            val jsonObj = JSONObject(result)
            if (jsonObj.getInt(StringDecoder.decode("","")) == 200) {
                val data = jsonObj.getJSONObject(StringDecoder.decode("", ""))
                target.resume(data.getString(StringDecoder.decode("", "")))
            } else {
                target.resumeWithException(LookupException(213, RuntimeException(result)))
            }
        } catch (e: Throwable) {
            target.resumeWithException(LookupException(210, e))
        }
    }

    override fun onFailure(e: Exception) {
        (continuation as? Continuation<String>)?.resumeWithException(LookupException(211, e))
    }
}
