/*
 * Callback for a persisted write. It turns the reply code into a DatabaseError, warns through
 * SyncRepository if the write failed, and then acknowledges the write by its id and path. onResult
 * casts the fields the way the SyncRepository constructor stores them.
 */
package app.helper

import connection.RequestCallback
import database.DatabaseError
import kotlinx.coroutines.CancellableContinuation
import sync.SyncRepository
import sync.WriteRecord

class WriteCallback constructor(val target: Any, val scope: Any) : RequestCallback {

    constructor(repository: SyncRepository, record: WriteRecord) : this(
        record as Any,
        repository as Any
    )

    constructor(helper: HomeShowDialogHelper, scope: CancellableContinuation<Unit>) : this(
        helper as Any,
        scope as Any
    )

    override fun onResult(s: String?, s1: String?) {
        val result = s?.let { DatabaseError.fromCode(it, s1) }
        target as WriteRecord
        val path = target.path
        val repository = scope as SyncRepository
        SyncRepository.warnIfWriteFailed(repository, "Persisted write", path, result)
        SyncRepository.ackWrite(repository, target.writeId, target.path, result)
    }
}
