/*
 * Acts as a Firebase component factory that delegates creation to TransportRegistrar's first
 * component, plus a helper that chains three of its arguments into a StringBuilder.
 */
package app.callbacks5

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.datatransport.TransportRegistrar
import com.inmobi.media.gi

internal class MessageBuilder : ComponentFactory<Any?> {
    override fun create(c: ComponentContainer): Any? {
        // The registrar's first component builds the TransportFactory.
        return TransportRegistrar().components[0].factory.create(c)
    }

    companion object {
        @JvmStatic
        fun buildMessage(store: String, activity: String, role: String, permit: gi, rawLink: String): StringBuilder {
            // Only role, permit and rawLink reach the result; permit is appended through its
            // toString, and store and activity play no part.
            return StringBuilder(role).append(permit).append(rawLink)
        }
    }
}
