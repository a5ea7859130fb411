/*
 * Completes one pending operation held in target, casting it to what each method needs: a
 * TaskCompletionSource for onError and onSuccess, a coroutine Continuation for onResponse and
 * onFailure, or the a_2 client for the connection handlers, which zaa, zab and zac forward to.
 * Client fields change only while client.l is held, and finally releases the lock even on an early
 * return. A target of any other type throws ClassCastException at the cast.
 */
package app.cloud.tasks

import android.os.Bundle
import app.enhancer.net.DataCallback
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.zabz
import com.google.android.gms.tasks.TaskCompletionSource
import kotlin.coroutines.Continuation as ResultContinuation
import editor.error.BlurException
import kotlin.Result.Companion.failure
import kotlin.Result.Companion.success
import listeners.ConnectionListener
import network.NumberPadder
import org.json.JSONObject
import app.request.StringDecoder

// Shared callback; the type of target depends on which callback is in use
@Suppress("unchecked_cast")
class ApiTaskCallback(val target: Any) : ConnectionListener, DataCallback, zabz {

    /**
     * A null message gives an exception whose message is null.
     */
    override fun onError(message: String?) {
        val exception = Exception(message)
        val completion = target as TaskCompletionSource<*>
        completion.setException(exception)
    }

    override fun zaa(result: ConnectionResult) = onConnectionFailed(result)
    override fun zab(bundle: Bundle?) = onConnected(bundle)
    override fun zac(cause: Int, flag: Boolean) = onConnectionSuspended(cause, flag)
    override fun onSuccess2(data: String) = onResponse(data)

    override fun onConnected(bundle: Bundle?) {
        val client = target as com.google.android.gms.common.api.internal.a_2
        client.l.lock()
        try {
            // An existing client.h is merged into rather than replaced, so earlier entries
            // survive; a null bundle leaves it as it is.
            val extras = client.h
            if (extras == null) {
                client.h = bundle
            } else if (bundle != null) {
                extras.putAll(bundle)
            }
            client.i = ConnectionResult.RESULT_SUCCESS
            com.google.android.gms.common.api.internal.a_2.k(client)
        } finally {
            client.l.unlock()
        }
    }

    override fun onConnectionSuspended(cause: Int, flag: Boolean) {
        val client = target as com.google.android.gms.common.api.internal.a_2
        client.l.lock()
        var shouldSuspend = false
        try {
            // Only the first suspension after a successful client.j sets k and goes to client.d. A
            // later call with k already set, or a call without a successful j, clears k, j and i
            // and passes cause and flag to client.b.c.
            if (!client.k) {
                val lastResult = client.j
                if (lastResult != null) {
                    shouldSuspend = lastResult.isSuccess
                }
                if (true == shouldSuspend) {
                    client.k = true
                    client.d.onConnectionSuspended(cause)
                    return
                }
            }
            client.k = false
            client.b.c(cause, flag)
            client.j = null
            client.i = null
        } finally {
            client.l.unlock()
        }
    }

    override fun onConnectionFailed(result: ConnectionResult?) {
        val client = target as com.google.android.gms.common.api.internal.a_2
        client.l.lock()
        try {
            client.i = result
            com.google.android.gms.common.api.internal.a_2.k(client)
        } finally {
            client.l.unlock()
        }
    }

    override fun onResponse(jsonString: String) {
        val continuation = target as ResultContinuation<Any?>
        NumberPadder.appendMessage("IGU9cDZuKmUg", "3HRNYYJX", jsonString, StringBuilder())
        try {
            // Status -1 resumes with null. Status 200 resumes with a string from a nested object.
            // Any other status fails with code 223 and carries the raw JSON. Parse errors, missing
            // keys and wrong types fail with code 220.
            val result = JSONObject(jsonString)
            val status = result.getInt(StringDecoder.decode("KG81ZQ==", "zJnDQhGt"))
            if (status != -1) {
                if (status == 200) {
                    val data = result.getJSONObject(StringDecoder.decode("N2EyYQ==", "sbuh04z0"))
                    continuation.resumeWith(success(data.getString(StringDecoder.decode("PnJs", "2hnzQh8o"))))
                } else {
                    continuation.resumeWith(failure(BlurException(223, RuntimeException(jsonString))))
                }
            } else {
                continuation.resumeWith(success(null))
            }
        } catch (e: Throwable) {
            continuation.resumeWith(failure(BlurException(220, e)))
        }
    }

    /**
     * Transport errors fail with code 221, which keeps them apart from 220 for unreadable
     * responses and 223 for other statuses.
     */
    override fun onFailure(e: Exception) {
        val continuation = target as ResultContinuation<Any?>
        continuation.resumeWith(
            failure(
                BlurException(
                    221,
                    e
                )
            )
        )
    }

    override fun onSuccess(result: String) {
        val completion = target as TaskCompletionSource<String?>
        completion.setResult(result)
    }

}
