package listeners

import android.os.Bundle
import com.google.android.gms.common.ConnectionResult

/**
 * The callbacks a shared callback object answers: a task's error message, a client's connection
 * events, and a server's JSON answer.
 */
interface ConnectionListener {
    fun onError(message: String?)

    fun onConnected(bundle: Bundle?)

    fun onConnectionSuspended(cause: Int, flag: Boolean)

    fun onConnectionFailed(result: ConnectionResult?)

    fun onResponse(jsonString: String)
}
