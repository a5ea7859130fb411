/*
 * Insert adapter that writes a RestoreModel into t_rm, binding its eight fields in column order.
 * The resultData list is turned into a JSON array string before binding, and absent nullable text
 * fields are bound as NULL.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.model.RestoreModel
import app.model.RestoreResultData
import log.LogUtil
import org.json.JSONArray

class RestoreRecordInserter(
  val dao: FaceStyleDaoImpl
) : EntityInsertAdapter<RestoreModel>() {
  /**
   * nullif(?, 0) stores an id of 0 as NULL, and INSERT OR REPLACE replaces an existing row that
   * conflicts on a unique key instead of failing.
   */
  public override fun createQuery(): String = "INSERT OR REPLACE INTO `t_rm` (`id`,`beginTimestamp`,`fileDirName`,`resultData`,`bl_1`,`bl_2`,`bs_1`,`bs_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

  public override fun bind(statement: SQLiteStatement, entity: RestoreModel) {
    statement.bindLong(1, entity.id);
    statement.bindLong(2, entity.beginTimestamp);
    val _tmpFileDirName: String? = entity.fileDirName;
    if (_tmpFileDirName == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, _tmpFileDirName);
    }
    val converter: StringPairJson = dao.converter;
    val resultData: ArrayList<RestoreResultData> = entity.resultData;
    // The result list is stored as a JSON array string, or "" when serializing fails.
    val _tmp: String? = try {
      val array = JSONArray();
      for (item: RestoreResultData in resultData) {
        array.put(item.toJson());
      }
      array.toString()
    } catch (e: Throwable) {
      LogUtil.logException("dtcrrdts", e);
      ""
    };
    if (_tmp == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, _tmp);
    }
    // Indexes 5 to 8 follow the bl_1, bl_2, bs_1, bs_2 order in createQuery, so a reorder on
    // either side must be mirrored on the other.
    statement.bindLong(5, entity.backupLong1);
    statement.bindLong(6, entity.backupLong2);
    val _tmpBs1: String? = entity.backupString1;
    if (_tmpBs1 == null) {
      statement.bindNull(7);
    } else {
      statement.bindText(7, _tmpBs1);
    }
    val _tmpBs2: String? = entity.backupString2;
    if (_tmpBs2 == null) {
      statement.bindNull(8);
    } else {
      statement.bindText(8, _tmpBs2);
    }
  }
}
