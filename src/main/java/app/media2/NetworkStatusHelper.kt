/*
 * Tracks internet connectivity and tells listeners only when it flips between connected and
 * disconnected. Reports arrive either through the ConnectivityManager callback, whose onAvailable
 * and onLost hop onto the main thread, or through refreshStatus. refreshStatus queries the active
 * network's capabilities on the IO dispatcher and reports back on main. Both paths end in
 * notifyStatus, which drops any report that matches the stored state.
 */
package app.media2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import base.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworkStatusHelper {

    interface StatusListener {
        fun onStatusChanged(isConnected: Boolean)
    }

    val listeners = ArrayList<StatusListener>()
    val networkCallback: StatusNetworkCallback = StatusNetworkCallback()
    /**
     * Starts as disconnected, so a first false report notifies nobody while a first true report
     * does.
     */
    private var networkState = STATE_DISCONNECTED
    var isConnected = false

    val scope = MainScope()

    inner class StatusNetworkCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            scope.launch(Dispatchers.Main.immediate) {
                notifyStatus(true)
            }
        }

        override fun onLost(network: Network) {
            scope.launch(Dispatchers.Main.immediate) {
                notifyStatus(false)
            }
        }
    }

    suspend fun refreshStatus() {
        val context = AppContext.instance ?: return
        val connected = withContext(Dispatchers.IO) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    ?: return@withContext false
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Counts as connected only when the active network has the INTERNET capability. A
            // missing service or missing capabilities counts as disconnected.
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
        withContext(Dispatchers.Main.immediate) {
            notifyStatus(connected)
        }
    }

    /**
     * For example, from DISCONNECTED, notifyStatus(true) stores CONNECTED and each listener gets
     * true. A second notifyStatus(true) then does nothing.
     */
    fun notifyStatus(connected: Boolean) {
        val newState = if (connected) STATE_CONNECTED else STATE_DISCONNECTED
        if (networkState != newState) {
            networkState = newState
            for (listener in listeners) {
                listener.onStatusChanged(connected)
            }
        }
    }

    companion object {
        private const val STATE_CONNECTED = 1
        private const val STATE_DISCONNECTED = 2
    }
}
