/*
 * A no-argument task with two kinds. Kind 0 checks a shared boolean and, only while it is false,
 * calls onBackPressed on the renewal activity and logs the renewal close event. Any other kind
 * takes a request and a ConnectivityManager, removes the request from the shared collection while
 * holding the lock object Z5.j_2.b, and once that collection is empty unregisters the shared
 * network callback and resets the three state fields next to it.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapRenewActivity
import android.net.ConnectivityManager
import app.analytics.EventLogger
import app.params.EventParams
import kotlin.jvm.internal.Ref

public class IapRenewCloseTask(
    val callbackKind: Int,
    val field0: Any,
    val field1: Any,
) : () -> Unit {

    public override fun invoke() {
        when (callbackKind) {
            0 -> {
                // When the flag is already true nothing happens, so neither the back press nor the
                // close event fires.
                if (!(field0 as Ref.BooleanRef).element) {
                    (field1 as IapRenewActivity).onBackPressed()
                    EventLogger.logEvent("iap", "a_iap_renewalback_close", EventParams.DEFAULT)
                }
            }
            else -> {
                val request = field0 as Z5.e_2
                val connectivityManager: ConnectivityManager = field1 as ConnectivityManager
                // Removing the request and checking for an empty collection happen under one lock,
                // so other code that takes the same lock never sees the removal without the
                // unregister that follows the last one.
                synchronized(Z5.j_2.b) {
                    val requests = Z5.j_2.c
                    requests.remove(request)
                    // the shared callback goes away with the last request
                    if (requests.isEmpty()) {
                        V5.r_2.e().a(Z5.m_2.a, "NetworkRequestConstraintController unregister shared callback")
                        connectivityManager.unregisterNetworkCallback(Z5.j_2.a)
                        // These fields are reset only after the callback is unregistered, still
                        // inside the lock.
                        Z5.j_2.f = false
                        Z5.j_2.d = null
                        Z5.j_2.e = false
                    }
                }
            }
        }
    }
}
