/*
 * Binds one BrareLorModel into a prepared INSERT OR REPLACE statement for t_aem, filling its ten
 * parameters in the column order of the query. Nullable text fields become SQL NULL, and the
 * result list is turned into JSON array text before it is bound.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.model.BrareLorModel
import app.model.BrareLorResultModel
import log.LogUtil
import org.json.JSONArray

/**
 * Binds an BrareLorModel into an INSERT OR REPLACE on t_aem.
 */
class BrareLorResultInsertAdapter(
    val dao: AemDaoImpl,
) : EntityInsertAdapter<BrareLorModel>() {
    /**
     * nullif(?, 0) turns an id of 0 into NULL, so an entity that has never been saved does not
     * insert a literal 0 id; a nonzero id that matches an existing key makes OR REPLACE replace
     * that row.
     */
    public override fun createQuery(): String = "INSERT OR REPLACE INTO `t_aem` (`id`,`beginTimestamp`,`fileDirName`,`resultData`,`bl_1`,`bl_2`,`bl_3`,`bs_1`,`bs_2`,`bs_3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

    public override fun bind(statement: SQLiteStatement, entity: BrareLorModel) {
        // Parameter numbers follow the column list in createQuery: 1 id, 2 beginTimestamp, 3
        // fileDirName, 4 resultData, 5 to 7 bl_1 to bl_3, 8 to 10 bs_1 to bs_3; changing the order
        // on one side alone misplaces values.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.beginTimestamp)
        val _tmpFileDirName: String? = entity.fileDirName
        if (_tmpFileDirName == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpFileDirName)
        }
        // the result data is stored as a JSON array; a failed conversion stores an empty string
        val _tmp: String? = try {
            val ja = JSONArray()
            for (resultData in entity.resultData) {
                // Each element must be a BrareLorResultModel; any other type throws here and the
                // catch below turns the whole list into the empty string, so one bad element loses
                // every result.
                ja.put((resultData as BrareLorResultModel).toJson())
            }
            ja.toString()
        } catch (e: Throwable) {
            LogUtil.logError("dtcaerdts", e)
            ""
        }
        run {
            if (_tmp == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmp)
            }
            statement.bindLong(5, entity.backupLong1)
            statement.bindLong(6, entity.backupLong2)
            statement.bindLong(7, entity.backupLong3)
            val _tmpBackupString1: String? = entity.backupString1
            if (_tmpBackupString1 == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, _tmpBackupString1)
            }
            val _tmpBackupString2: String? = entity.backupString2
            if (_tmpBackupString2 == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, _tmpBackupString2)
            }
            val _tmpBackupString3: String? = entity.backupString3
            if (_tmpBackupString3 == null) {
                statement.bindNull(10)
            } else {
                statement.bindText(10, _tmpBackupString3)
            }
        }
    }
}
