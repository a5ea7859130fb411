/*
 * Handles Play install-referrer setup: on an OK response it reads the referrer URL on an IO thread
 * and passes it to InstallReferrerUtil.handleReferrer, then ends the client connection.
 */
package attribution

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InstallReferrerListener(
    private val client: InstallReferrerClient,
    private val context: Context,
) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        MainScope().launch {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                withContext(Dispatchers.IO) {
                    try {
                        // A null referrer is passed on as an empty string.
                        val referrerUrl = client.installReferrer.installReferrer ?: ""
                        InstallReferrerUtil.handleReferrer(context, referrerUrl)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            // Reached for any response code and after caught failures, so the connection is
            // released in every case.
            client.endConnection()
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
