/*
 * Handles Play install-referrer setup by reading the referrer URL on an IO thread and collecting
 * up to two payloads into one JSON array: one from AutoBeautifyState.sourceFlag on the raw URL,
 * and one for the referrer BaseSelectMediaViewModel resolves from the campaign id. A non-empty
 * array goes to FlutterBridge on channel "3", then the connection is ended.
 */
package attribution

import activitytrack.FlutterBridge
import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import referrer.AutoBeautifyState
import tracking.BaseSelectMediaViewModel

class ReferrerStateListener(
    private val client: InstallReferrerClient,
    private val owner: AttrsSender,
    private val campaign: String?,
    private val context: Context,
) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        MainScope().launch {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                withContext(Dispatchers.IO) {
                    try {
                        // A null referrer becomes "", which still goes through sourceFlag.
                        val referrerUrl = client.installReferrer.installReferrer ?: ""
                        val jsonArray = JSONArray()
                        val flag1 = AutoBeautifyState.sourceFlag(referrerUrl)
                        // A zero flag adds no entry for the raw referrer.
                        if (flag1 != 0) {
                            jsonArray.put(
                                AttrsSender.buildPayload(
                                    flag1,
                                    0,
                                    referrerUrl,
                                    null
                                )
                            )
                        }
                        val campaignId = campaign
                        // With no campaign id the second lookup is skipped.
                        if (campaignId != null && campaignId.isNotEmpty()) {
                            val metaRef =
                                BaseSelectMediaViewModel.resolveReferrer(context, campaignId) ?: ""
                            // Only a resolved referrer that AutoBeautifyState accepts is added,
                            // with flag 3 and source 1.
                            if (AutoBeautifyState.isKnownSource(metaRef)) {
                                jsonArray.put(
                                    AttrsSender.buildPayload(
                                        3,
                                        1,
                                        metaRef,
                                        null
                                    )
                                )
                            }
                        }
                        // Nothing is sent when neither check matched; otherwise both entries
                        // arrive in a single notify call.
                        if (jsonArray.length() > 0) {
                            FlutterBridge.notify("3", jsonArray.toString())
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            // Reached after the IO block finishes or after a non-OK code; caught failures still
            // fall through to close the connection.
            client.endConnection()
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
