// Stand-in for Firebase Realtime Database's repository (compiled name; not served): with no
// database here, writes are only logged.
package sync

import android.util.Log
import database.DatabaseError

class SyncRepository {
    companion object {
        @JvmStatic
        fun warnIfWriteFailed(repository: SyncRepository, operation: String, path: Any?, error: DatabaseError?) {
            if (error != null) Log.w("SyncRepository", "$operation at $path failed: ${error.status} ${error.reason}")
        }

        @JvmStatic
        fun ackWrite(repository: SyncRepository, writeId: Long, path: Any?, error: DatabaseError?) = Unit
    }
}
