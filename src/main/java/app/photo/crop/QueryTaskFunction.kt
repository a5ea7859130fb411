/*
 * Runs one SQL query on a SQLite connection and turns each result row into a TaskProcessModel. The
 * query text is payload. Its first parameter is always bound to 1, and the entries of data fill
 * the following parameters in order, with null entries bound as SQL NULL. Column positions are
 * looked up by name once before any row is read. The statement is closed in every case, including
 * when binding, lookup or reading fails.
 */
package app.photo.crop

import app.dbutil.CursorUtil
import app.model.TaskProcessModel
import androidx.sqlite.SQLiteConnection as SqliteConnection

/**
 * Implements the function type, so an instance can be called with a connection like a plain
 * function and returns the whole list at once.
 */
internal class QueryTaskFunction(val kind: Int, val payload: String, val data: Array<Int?>): (SqliteConnection) -> List<TaskProcessModel> {
    public override fun invoke(connection: SqliteConnection): List<TaskProcessModel> {
        val statement = connection.prepare(this.payload)
        return try {
            // SQLite parameters are numbered from 1. i starts at 1 for the fixed binding and goes
            // up by one before each data entry. For example, data = [5, null] binds ?1 = 1, ?2 = 5
            // and ?3 = NULL.
            var i = 1
            statement.bindLong(i, 1)
            for (i2 in this@QueryTaskFunction.data) {
                i++
                if (i2 == null) {
                    statement.bindNull(i)
                } else {
                    statement.bindLong(i, i2.toLong())
                }
            }
            // The indexes are taken once by column name, so the column order in the SELECT does
            // not matter, but each name here must match the query's result columns.
            val columnIndexOrThrow: Int = CursorUtil.getColumnIndexOrThrow(statement, "id")
            val columnIndexOrThrow2: Int = CursorUtil.getColumnIndexOrThrow(statement, "taskType")
            val columnIndexOrThrow3: Int = CursorUtil.getColumnIndexOrThrow(statement, "createTime")
            val columnIndexOrThrow4: Int = CursorUtil.getColumnIndexOrThrow(statement, "videoType")
            val columnIndexOrThrow5: Int = CursorUtil.getColumnIndexOrThrow(statement, "uid")
            val columnIndexOrThrow6: Int = CursorUtil.getColumnIndexOrThrow(statement, "processStatus")
            val columnIndexOrThrow7: Int = CursorUtil.getColumnIndexOrThrow(statement, "unPrepareFilesPath")
            val columnIndexOrThrow8: Int = CursorUtil.getColumnIndexOrThrow(statement, "fileDirUUId")
            val columnIndexOrThrow9: Int = CursorUtil.getColumnIndexOrThrow(statement, "uploadFilePath")
            val columnIndexOrThrow10: Int = CursorUtil.getColumnIndexOrThrow(statement, "uploadS3Path")
            val columnIndexOrThrow11: Int = CursorUtil.getColumnIndexOrThrow(statement, "s3ExpireTimestamp")
            val columnIndexOrThrow12: Int = CursorUtil.getColumnIndexOrThrow(statement, "processId")
            val columnIndexOrThrow13: Int = CursorUtil.getColumnIndexOrThrow(statement, "resultS3Path")
            val columnIndexOrThrow14: Int = CursorUtil.getColumnIndexOrThrow(statement, "resultFilePath")
            val columnIndexOrThrow15: Int = CursorUtil.getColumnIndexOrThrow(statement, "resultS3ExpireTime")
            val columnIndexOrThrow16: Int = CursorUtil.getColumnIndexOrThrow(statement, "videoTime")
            val columnIndexOrThrow17: Int = CursorUtil.getColumnIndexOrThrow(statement, "uploadFileTime")
            val columnIndexOrThrow18: Int = CursorUtil.getColumnIndexOrThrow(statement, "submitFileTime")
            val columnIndexOrThrow19: Int = CursorUtil.getColumnIndexOrThrow(statement, "dealTime")
            val columnIndexOrThrow20: Int = CursorUtil.getColumnIndexOrThrow(statement, "downloadTime")
            val columnIndexOrThrow21: Int = CursorUtil.getColumnIndexOrThrow(statement, "errorString")
            val columnIndexOrThrow22: Int = CursorUtil.getColumnIndexOrThrow(statement, "bl_1")
            val columnIndexOrThrow23: Int = CursorUtil.getColumnIndexOrThrow(statement, "bl_2")
            val columnIndexOrThrow24: Int = CursorUtil.getColumnIndexOrThrow(statement, "bs_1")
            val columnIndexOrThrow25: Int = CursorUtil.getColumnIndexOrThrow(statement, "bs_2")
            val columnIndexOrThrow26: Int = CursorUtil.getColumnIndexOrThrow(statement, "bs_3")
            
            val appListMutableList = ArrayList<TaskProcessModel>()
            // step() is true while a row is available, so a query with no matching rows returns an
            // empty list.
            while (statement.step()) {
                // Arguments are positional and follow TaskProcessModel's constructor order.
                // Columns read only with getLong are treated as never null. Text columns are
                // checked with isNull first and become null. taskType and processStatus are
                // narrowed from Long to Int.
                appListMutableList.add(TaskProcessModel(
                    statement.getLong(columnIndexOrThrow),
                    statement.getLong(columnIndexOrThrow2).toInt(),
                    statement.getLong(columnIndexOrThrow3),
                    if (statement.isNull(columnIndexOrThrow4)) null else statement.getText(columnIndexOrThrow4),
                    if (statement.isNull(columnIndexOrThrow5)) null else statement.getText(columnIndexOrThrow5),
                    statement.getLong(columnIndexOrThrow6).toInt(),
                    if (statement.isNull(columnIndexOrThrow7)) null else statement.getText(columnIndexOrThrow7),
                    if (statement.isNull(columnIndexOrThrow8)) null else statement.getText(columnIndexOrThrow8),
                    if (statement.isNull(columnIndexOrThrow9)) null else statement.getText(columnIndexOrThrow9),
                    if (statement.isNull(columnIndexOrThrow10)) null else statement.getText(columnIndexOrThrow10),
                    statement.getLong(columnIndexOrThrow11),
                    if (statement.isNull(columnIndexOrThrow12)) null else statement.getText(columnIndexOrThrow12),
                    if (statement.isNull(columnIndexOrThrow13)) null else statement.getText(columnIndexOrThrow13),
                    if (statement.isNull(columnIndexOrThrow14)) null else statement.getText(columnIndexOrThrow14),
                    statement.getLong(columnIndexOrThrow15),
                    statement.getLong(columnIndexOrThrow16),
                    statement.getLong(columnIndexOrThrow17),
                    statement.getLong(columnIndexOrThrow18),
                    statement.getLong(columnIndexOrThrow19),
                    statement.getLong(columnIndexOrThrow20),
                    if (statement.isNull(columnIndexOrThrow21)) null else statement.getText(columnIndexOrThrow21),
                    statement.getLong(columnIndexOrThrow22),
                    statement.getLong(columnIndexOrThrow23),
                    if (statement.isNull(columnIndexOrThrow24)) null else statement.getText(columnIndexOrThrow24),
                    if (statement.isNull(columnIndexOrThrow25)) null else statement.getText(columnIndexOrThrow25),
                    if (statement.isNull(columnIndexOrThrow26)) null else statement.getText(columnIndexOrThrow26)))
            }
            // This list is the value of the try expression. The finally block still closes the
            // statement before it is returned.
            appListMutableList
        } finally {
            statement.close()
        }
    }
}
