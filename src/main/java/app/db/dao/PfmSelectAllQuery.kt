/*
 * Reads every row of t_pfm over the connection passed in and returns the rows as a list of
 * PhotoFaceModel, setting each field one by one. Only the nine named columns are read.
 */
package app.db.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.model.PhotoFaceModel

class PfmSelectAllQuery : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val connection = p1 as SQLiteConnection
        val stmt = connection.prepare("SELECT * FROM t_pfm")
        val result = ArrayList<PhotoFaceModel>()
        try {
            // Column indices are resolved by name once; a missing column throws, and the finally
            // still closes the statement.
            val columnIdIndex = getColumnIndexOrThrow(stmt, "id")
            val columnPhotoIdIndex = getColumnIndexOrThrow(stmt, "photoId")
            val columnHaveFaceIndex = getColumnIndexOrThrow(stmt, "haveFace")
            val columnFaceRectFLeftIndex = getColumnIndexOrThrow(stmt, "faceRectFLeft")
            val columnFaceRectFTopIndex = getColumnIndexOrThrow(stmt, "faceRectFTop")
            val columnFaceRectFRightIndex = getColumnIndexOrThrow(stmt, "faceRectFRight")
            val columnFaceRectFBottomIndex = getColumnIndexOrThrow(stmt, "faceRectFBottom")
            val columnBackupLong1Index = getColumnIndexOrThrow(stmt, "bl_1")
            val columnBackupString1Index = getColumnIndexOrThrow(stmt, "bs_1")
            while (stmt.step()) {
                val _item = PhotoFaceModel()
                _item.id = stmt.getLong(columnIdIndex)
                _item.photoId = stmt.getLong(columnPhotoIdIndex)
                val tmp = stmt.getLong(columnHaveFaceIndex).toInt()
                // haveFace is stored as an integer: 0 reads as false, and any other value, such as
                // 1 or 2, reads as true.
                _item.haveFace = tmp != 0
                // Rect edges are read as Double and narrowed to Float.
                _item.faceRectFLeft = stmt.getDouble(columnFaceRectFLeftIndex).toFloat()
                _item.faceRectFTop = stmt.getDouble(columnFaceRectFTopIndex).toFloat()
                _item.faceRectFRight = stmt.getDouble(columnFaceRectFRightIndex).toFloat()
                _item.faceRectFBottom = stmt.getDouble(columnFaceRectFBottomIndex).toFloat()
                _item.backupLong1 = stmt.getLong(columnBackupLong1Index)
                val _tmpBackupString1: String?
                if (stmt.isNull(columnBackupString1Index)) {
                    _tmpBackupString1 = null
                } else {
                    _tmpBackupString1 = stmt.getText(columnBackupString1Index)
                }
                // A NULL bs_1 makes !! throw, which ends the whole read with no partial list
                // returned.
                _item.backupString1 = _tmpBackupString1!!
                result.add(_item)
            }
        } finally {
            stmt.close()
        }
        // An empty table returns an empty list.
        return result
    }

}
