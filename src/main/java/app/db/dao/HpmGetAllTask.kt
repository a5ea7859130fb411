/*
 * Reads history-photo rows from t_hpm when control is 0, and otherwise tests a string argument.
 * The database branch keeps only rows with isFromAiFace = 1, whatever their isDelete value, newest
 * saveTime first. Each row is mapped to a HistoryPhotoModel, and the caller gets back a list, or a
 * Boolean from the other branch. HpmQueryTask maps the same columns the same way, so a change to
 * the HistoryPhotoModel fields must be made in both places.
 */
package app.db.dao

import app.model.HistoryPhotoModel
import app.db.util.ColumnIndexHelper
import androidx.sqlite.SQLiteConnection as SqlConnection

class HpmGetAllTask(
    control: Int
) : (Any?) -> Any? {
    val control: Int = control

    override operator fun invoke(p0: Any?): Any? {
        return when (this.control) {
            0 -> {
                val db = p0 as SqlConnection
                val st = db.prepare("SELECT * FROM t_hpm WHERE isFromAiFace =1 ORDER BY saveTime DESC")
                try {
                    // Every column index is looked up once, before stepping. Each row then reads
                    // by fixed index instead of searching names again.
                    val idIndex = ColumnIndexHelper.getColumnIndex(st, "id")
                    val imgTypeIndex = ColumnIndexHelper.getColumnIndex(st, "imgType")
                    val imgPathIndex = ColumnIndexHelper.getColumnIndex(st, "imgPath")
                    val cropPathIndex = ColumnIndexHelper.getColumnIndex(st, "cropPath")
                    val isFromAiFaceIndex = ColumnIndexHelper.getColumnIndex(st, "isFromAiFace")
                    val stencilIndex = ColumnIndexHelper.getColumnIndex(st, "stencilIdArrayString")
                    val saveTimeIndex = ColumnIndexHelper.getColumnIndex(st, "saveTime")
                    val boundingBoxIndex = ColumnIndexHelper.getColumnIndex(st, "boundingBox")
                    val cropImgMd5Index = ColumnIndexHelper.getColumnIndex(st, "cropImgMd5")
                    val isDeleteIndex = ColumnIndexHelper.getColumnIndex(st, "isDelete")
                    val bl1Index = ColumnIndexHelper.getColumnIndex(st, "bl_1")
                    val bl2Index = ColumnIndexHelper.getColumnIndex(st, "bl_2")
                    val bs1Index = ColumnIndexHelper.getColumnIndex(st, "bs_1")
                    val bs2Index = ColumnIndexHelper.getColumnIndex(st, "bs_2")
                    val out = mutableListOf<HistoryPhotoModel>()
                    // Each step() that returns true moves to the next row. The loop ends when no
                    // rows remain, so an empty table gives an empty list.
                    while (st.step()) {
                        // Text columns are checked with isNull before getText, so a NULL becomes a
                        // Kotlin null. The integer columns are read with no such check. The Int
                        // fields are narrowed with toInt, which keeps only the low 32 bits:
                        // 2147483648 would become -2147483648.
                        out += HistoryPhotoModel(
                            id = st.getLong(idIndex),
                            imgType = st.getLong(imgTypeIndex).toInt(),
                            imgPath = if (st.isNull(imgPathIndex)) null else st.getText(imgPathIndex),
                            cropPath = if (st.isNull(cropPathIndex)) null else st.getText(cropPathIndex),
                            isFromAiFace = st.getLong(isFromAiFaceIndex).toInt(),
                            stencilIdArrayString = if (st.isNull(stencilIndex)) null else st.getText(stencilIndex),
                            saveTime = st.getLong(saveTimeIndex),
                            boundingBox = if (st.isNull(boundingBoxIndex)) null else st.getText(boundingBoxIndex),
                            cropImgMd5 = if (st.isNull(cropImgMd5Index)) null else st.getText(cropImgMd5Index),
                            isDelete = st.getLong(isDeleteIndex).toInt(),
                            bl_1 = st.getLong(bl1Index),
                            bl_2 = st.getLong(bl2Index),
                            bs_1 = if (st.isNull(bs1Index)) null else st.getText(bs1Index),
                            bs_2 = if (st.isNull(bs2Index)) null else st.getText(bs2Index)
                        )
                    }
                    out
                } finally {
                    // The statement is closed in finally, so it is released even when a read
                    // throws partway through the rows.
                    st.close()
                }
            }

            else -> {
                val md5 = p0 as String
                // Returns true for any string of one or more characters, and false otherwise. A
                // non-String argument throws a ClassCastException.
                md5.length > 0
            }
        }
    }
}
