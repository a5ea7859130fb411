package app.callbacks5

import Ea.E_2
import Ea.f_2
import com.google.firebase.datatransport.TransportRegistrar
import com.inmobi.media.gi

/**
 * Registrar hook that delegates to TransportRegistrar.a.
 */
internal class MessageBuilder : f_2 {
    override fun b(c: E_2): Any? {
        return TransportRegistrar.a(c)
    }

    companion object {
        @JvmStatic
        fun buildMessage(store: String, activity: String, role: String, permit: gi, rawLink: String): StringBuilder {
            // Only role, permit and rawLink go into the result; store and activity are not used.
            return StringBuilder(role).append(permit).append(rawLink)
        }
    }
}
