package ids

import java.util.UUID

object Ids {
    /** A new random id (a UUID string); [tag] only names the call site. */
    @JvmStatic
    fun random(tag: String): String = UUID.randomUUID().toString()
}
