/*
 * Runs one of two statements against a SQLiteConnection, both keyed by the string stored in
 * activity. With control 0 it finds a live t_hpm row whose cropImgMd5 equals that string and
 * returns it in a list. With any other control value it treats the string as a workspec id and
 * adds one to that row's period_count.
 */
package app.db.dao

import app.model.HistoryPhotoModel
import app.db.util.ColumnIndexHelper
import androidx.sqlite.SQLiteConnection as SqlConnection

class HpmQueryTask(
    activity: String,
    control: Int
) : (Any?) -> Any? {
    val control: Int = control

    val activity: String = activity

    override operator fun invoke(p0: Any?): Any? {
        return when (this.control) {
            0 -> {
                val db = p0 as SqlConnection
                // LIMIT 1 means the list holds at most one model; isDelete=0 drops rows marked
                // deleted. A caller checks for emptiness rather than expecting several matches.
                val st = db.prepare("SELECT * FROM t_hpm WHERE cropImgMd5 = ? and isDelete=0 LIMIT 1")
                try {
                    // Binding index 1 fills the single ? placeholder. The string is bound as text,
                    // not pasted into the SQL.
                    st.bindText(1, activity)
                    // The indexes are resolved after binding and before stepping. The
                    // column-to-field mapping below matches HpmGetAllTask field for field.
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
                    while (st.step()) {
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
                    // Comes back empty when no undeleted row has that cropImgMd5.
                    out
                } finally {
                    st.close()
                }
            }

            else -> {
                val md5 = activity
                val db = p0 as SqlConnection
                // The increment is done inside SQL, so the new value comes from the stored one.
                // For example, a stored 4 becomes 5. An id with no row changes nothing and raises
                // no error.
                val st = db.prepare("UPDATE workspec SET period_count=period_count+1 WHERE id=?")
                try {
                    st.bindText(1, md5)
                    st.step()
                } finally {
                    st.close()
                }
                // This branch returns Unit, not a row count, so the caller cannot tell whether a
                // row was updated.
                Unit
            }
        }
    }
}
