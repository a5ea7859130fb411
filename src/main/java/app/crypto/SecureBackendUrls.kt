package app.crypto

import app.enhancer.net.HttpClient
import base.AppContext

/** Server addresses; they come from the "server_url" setting (see HttpClient.baseUrl). */
object SecureBackendUrls {
    /** Address of the credit service; empty when no context or setting is there. */
    @JvmStatic
    fun getCredit(): String = AppContext.application?.let { HttpClient.baseUrl(it) } ?: ""
}
