/*
 * Runs a database write on the SQLiteConnection passed as p1, which is cast before either mode
 * runs. Mode 0 inserts a RestoreModel through the DAO's insertion adapter and returns its row id.
 * Other modes upsert a SyncEntity through the SyncHolder's dao and return Unit.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection
import app.model.RestoreModel
import app.sync.SyncEntity
import app.sync.SyncHolder

class ResultUpsertLambda(
    val mode: Int,
    val owner: Any?,
    val value: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val connection = p1 as SQLiteConnection
        when (mode) {
            0 -> {
                val `this` = owner as FaceStyleDaoImpl
                val entity = value as RestoreModel
                return `this`.insertionAdapter.insertAndReturnId(connection, entity)
            }
            else -> {
                val range = owner as SyncHolder
                val `this2` = value as SyncEntity
                range.dao.upsert(connection, `this2`)
            }
        }

        return Unit
    }

}
