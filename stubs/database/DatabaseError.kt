// Stand-in for Firebase Realtime Database's DatabaseError (compiled name; not served).
package database

class DatabaseError(val status: String, val reason: String?) {
    companion object {
        /** The error a server status code stands for. */
        @JvmStatic
        fun fromCode(status: String, reason: String?): DatabaseError = DatabaseError(status, reason)
    }
}
