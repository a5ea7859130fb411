package app.media2

import ai.photo.enhancer.photoclear.base.ProApplication
import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.launch

/**
 * Listener for the Install Referrer setup result.
 * Reads the referrer and hands it to [ReferrerHelper] for UTM handling.
 *
 * @property client The InstallReferrerClient instance used for fetching referral data.
 * @property application The ProApplication context for performing referral handling.
 */
class InstallReferrerListener(
    private val client: InstallReferrerClient,
    private val application: ProApplication
) : InstallReferrerStateListener {

    override fun onInstallReferrerServiceDisconnected() {
    }

    /**
     * Called when the referral setup is completed or failed.
     *
     * @param responseCode Indicates the status of the referral setup.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Every outcome ends the connection, including other codes such as developer errors.
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                // Reading the referrer is a blocking IPC call, so it runs on the IO scope instead
                // of the setup callback thread.
                ReferrerHelper.scope.launch {
                    // Errors are swallowed so a failed read never crashes the app; the finally
                    // still closes the client.
                    try {
                        // The client can disconnect between setup and launch, so readiness is
                        // checked again before reading.
                        if (client.isReady) {
                            val referrerDetails = client.installReferrer
                            val referrerString = referrerDetails.installReferrer
                            ReferrerHelper.handleReferrer(referrerString, application)
                        }
                    } catch (ex: RemoteException) {
                    } catch (ex: Exception) {
                    } finally {
                        runCatching { client.endConnection() }
                    }
                }
            }

            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                runCatching { client.endConnection() }
            }

            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                runCatching { client.endConnection() }
            }

            else -> {
                runCatching { client.endConnection() }
            }
        }
    }

}
