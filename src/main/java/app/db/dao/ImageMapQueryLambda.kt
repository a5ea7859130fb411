/*
 * Mode 0 runs the SQL text held in target on a connection and binds each element of args to the
 * next positional parameter, starting at 1. It then maps every result row to an ImageMapModel.
 * Other modes draw the Path given as p1 on the Canvas in target with the ImageHolder's paint. The
 * query must return all seven columns looked up below.
 */
package app.db.dao

import android.graphics.Canvas
import android.graphics.Path
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.model.ImageMapModel
import app.sticker2.ImageHolder

class ImageMapQueryLambda(
    val mode: Int,
    val target: Any?,
    val args: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val connection = p1 as SQLiteConnection
                val ids = args as List<*>
                val stmt = connection.prepare(target as String)
                try {
                    var argIndex = 1
                    for (id in ids) {
                        // Nulls bind as SQL NULL and other elements must be Long; for args [5,
                        // null, 7] the parameters are ?1=5, ?2=NULL, ?3=7, so the SQL needs
                        // exactly as many placeholders as there are ids.
                        if (id == null) stmt.bindNull(argIndex) else stmt.bindLong(argIndex, id as Long)
                        argIndex += 1
                    }
                    // Indices are looked up by name once, before the loop; a missing column throws
                    // before any row is read.
                    val columnIdIndex = getColumnIndexOrThrow(stmt, "id")
                    val columnRemoteImagePathIndex = getColumnIndexOrThrow(stmt, "remoteImagePath")
                    val columnFileNameIndex = getColumnIndexOrThrow(stmt, "fileName")
                    val columnLocalPathIndex = getColumnIndexOrThrow(stmt, "localPath")
                    val columnSourcePathIndex = getColumnIndexOrThrow(stmt, "sourcePath")
                    val columnSaveStatusIndex = getColumnIndexOrThrow(stmt, "saveStatus")
                    val columnExpireTimeIndex = getColumnIndexOrThrow(stmt, "expireTime")
                    val result = ArrayList<ImageMapModel>()
                    while (stmt.step()) {
                        var i = if (stmt.isNull(columnIdIndex)) null else stmt.getLong(columnIdIndex)
                        val v1 = if (stmt.isNull(columnRemoteImagePathIndex)) null else stmt.getText(columnRemoteImagePathIndex)
                        val v2 = if (stmt.isNull(columnFileNameIndex)) null else stmt.getText(columnFileNameIndex)
                        val v3 = if (stmt.isNull(columnLocalPathIndex)) null else stmt.getText(columnLocalPathIndex)
                        val v4 = if (stmt.isNull(columnSourcePathIndex)) null else stmt.getText(columnSourcePathIndex)
                        // saveStatus is narrowed from Long to Int; it and expireTime are read
                        // without the NULL check the other columns get.
                        val v5 = stmt.getLong(columnSaveStatusIndex).toInt()
                        val v6 = stmt.getLong(columnExpireTimeIndex)
                        val _item = ImageMapModel(i, v1, v2, v3, v4, v5, v6)
                        result.add(_item)
                    }
                    return result
                } finally {
                    // finally closes the statement both on return and on any exception.
                    stmt.close()
                }
            }
            else -> {
                val path: Path = p1 as Path
                val holder = args as ImageHolder
                val canvas = target as Canvas
                canvas.drawPath(path, holder.paint)
            }
        }
        return Unit
    }

}
