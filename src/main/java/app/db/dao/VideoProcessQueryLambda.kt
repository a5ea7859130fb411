/*
 * Function object that, by id, reads video-process rows or parses a user-info response. Id 0 takes
 * a SQLiteConnection and returns the t_ai_video_process rows whose processStatus is 5 or 7, newest
 * createTime first, each mapped column by column into an AiVideoProcessEntity; statuses 1, 2, 3, 4
 * and 6 are read by InProgressVideoProcessQuery. Any other id takes a JSONObject and returns a
 * CreditUserInfo built from its nested points object and two top-level fields.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.db.util.ColumnIndexHelper
import app.model.AiVideoProcessEntity
import app.points.CreditPoints
import app.points.CreditUserInfo
import org.json.JSONObject

class VideoProcessQueryLambda(val id: Int) : (Any?) -> Any? {
  /**
   * Ids are matched only against 0; any other number, negatives included, goes to the JSON branch,
   * and the cast fails with ClassCastException if the argument has the other type.
   */
  override operator fun invoke(p1: Any?): Any? = when (id) {
    0 -> VideoProcessQueryLambda.loadFinishedProcesses(p1 as SQLiteConnection)
    else -> VideoProcessQueryLambda.parseUserInfo(p1 as JSONObject)
  }

  internal companion object {
    private fun loadFinishedProcesses(tx: SQLiteConnection): Any {
        // A row whose status changes from, say, 4 to 5 drops out of InProgressVideoProcessQuery's
        // list and appears in this one on the next read.
        val _stmt: SQLiteStatement = tx.prepare("SELECT * FROM t_ai_video_process where processStatus = 5 or processStatus = 7 ORDER BY createTime DESC");
        try {
          // Column positions come from names, resolved once before the loop, so the reads do not
          // rely on the table's physical column order.
          val _cursorIndexOfId: Int = ColumnIndexHelper.getColumnIndex(_stmt, "id");
          val _cursorIndexOfCreateTime: Int = ColumnIndexHelper.getColumnIndex(_stmt, "createTime");
          val _cursorIndexOfVideoType: Int = ColumnIndexHelper.getColumnIndex(_stmt, "videoType");
          val _cursorIndexOfUid: Int = ColumnIndexHelper.getColumnIndex(_stmt, "uid");
          val _cursorIndexOfProcessStatus: Int = ColumnIndexHelper.getColumnIndex(_stmt, "processStatus");
          val _cursorIndexOfUnPrepareFilesPath: Int =
              ColumnIndexHelper.getColumnIndex(_stmt, "unPrepareFilesPath");
          val _cursorIndexOfFileDirName: Int = ColumnIndexHelper.getColumnIndex(_stmt, "fileDirName");
          val _cursorIndexOfUploadFilePath: Int =
              ColumnIndexHelper.getColumnIndex(_stmt, "uploadFilePath");
          val _cursorIndexOfUploadS3Path: Int = ColumnIndexHelper.getColumnIndex(_stmt, "uploadS3Path");
          val _cursorIndexOfS3ExpireTimestamp: Int =
              ColumnIndexHelper.getColumnIndex(_stmt, "s3ExpireTimestamp");
          val _cursorIndexOfProcessId: Int = ColumnIndexHelper.getColumnIndex(_stmt, "processId");
          val _cursorIndexOfResultS3Path: Int = ColumnIndexHelper.getColumnIndex(_stmt, "resultS3Path");
          val _cursorIndexOfResultFilePath: Int =
              ColumnIndexHelper.getColumnIndex(_stmt, "resultFilePath");
          val _cursorIndexOfBl1: Int = ColumnIndexHelper.getColumnIndex(_stmt, "bl_1");
          val _cursorIndexOfBl2: Int = ColumnIndexHelper.getColumnIndex(_stmt, "bl_2");
          val _cursorIndexOfBs1: Int = ColumnIndexHelper.getColumnIndex(_stmt, "bs_1");
          val _cursorIndexOfBs2: Int = ColumnIndexHelper.getColumnIndex(_stmt, "bs_2");
          val _cursorIndexOfBs3: Int = ColumnIndexHelper.getColumnIndex(_stmt, "bs_3");
          val _result: java.util.ArrayList<AiVideoProcessEntity> = ArrayList<AiVideoProcessEntity>();
          // The loop adds one entity per row until step returns false; no matching rows give an
          // empty list.
          while (_stmt.step()) {
            val _item: AiVideoProcessEntity
            val _tmpId: Long
            // id, createTime, s3ExpireTimestamp and the two bl columns are read directly with
            // getLong, without an isNull check.
            _tmpId = _stmt.getLong(_cursorIndexOfId);
            val _tmpCreateTime: Long
            _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime);
            val _tmpVideoType: String?
            if (_stmt.isNull(_cursorIndexOfVideoType)) {
              _tmpVideoType = null;
            } else {
              _tmpVideoType = _stmt.getText(_cursorIndexOfVideoType);
            }
            val _tmpUid: String?
            if (_stmt.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _stmt.getText(_cursorIndexOfUid);
            }
            val _tmpProcessStatus: Int
            // The stored status is a Long narrowed to Int with toInt; for the 5 and 7 this query
            // selects, the value is unchanged.
            _tmpProcessStatus = _stmt.getLong(_cursorIndexOfProcessStatus).toInt();
            val _tmpUnPrepareFilesPath: String?
            if (_stmt.isNull(_cursorIndexOfUnPrepareFilesPath)) {
              _tmpUnPrepareFilesPath = null;
            } else {
              _tmpUnPrepareFilesPath = _stmt.getText(_cursorIndexOfUnPrepareFilesPath);
            }
            val _tmpFileDirName: String?
            if (_stmt.isNull(_cursorIndexOfFileDirName)) {
              _tmpFileDirName = null;
            } else {
              _tmpFileDirName = _stmt.getText(_cursorIndexOfFileDirName);
            }
            val _tmpUploadFilePath: String?
            if (_stmt.isNull(_cursorIndexOfUploadFilePath)) {
              _tmpUploadFilePath = null;
            } else {
              _tmpUploadFilePath = _stmt.getText(_cursorIndexOfUploadFilePath);
            }
            val _tmpUploadS3Path: String?
            if (_stmt.isNull(_cursorIndexOfUploadS3Path)) {
              _tmpUploadS3Path = null;
            } else {
              _tmpUploadS3Path = _stmt.getText(_cursorIndexOfUploadS3Path);
            }
            val _tmpS3ExpireTimestamp: Long
            _tmpS3ExpireTimestamp = _stmt.getLong(_cursorIndexOfS3ExpireTimestamp);
            val _tmpProcessId: String?
            if (_stmt.isNull(_cursorIndexOfProcessId)) {
              _tmpProcessId = null;
            } else {
              _tmpProcessId = _stmt.getText(_cursorIndexOfProcessId);
            }
            val _tmpResultS3Path: String?
            if (_stmt.isNull(_cursorIndexOfResultS3Path)) {
              _tmpResultS3Path = null;
            } else {
              _tmpResultS3Path = _stmt.getText(_cursorIndexOfResultS3Path);
            }
            val _tmpResultFilePath: String?
            if (_stmt.isNull(_cursorIndexOfResultFilePath)) {
              _tmpResultFilePath = null;
            } else {
              _tmpResultFilePath = _stmt.getText(_cursorIndexOfResultFilePath);
            }
            val _tmpBl1: Long
            _tmpBl1 = _stmt.getLong(_cursorIndexOfBl1);
            val _tmpBl2: Long
            _tmpBl2 = _stmt.getLong(_cursorIndexOfBl2);
            val _tmpBs1: String?
            if (_stmt.isNull(_cursorIndexOfBs1)) {
              _tmpBs1 = null;
            } else {
              _tmpBs1 = _stmt.getText(_cursorIndexOfBs1);
            }
            val _tmpBs2: String?
            if (_stmt.isNull(_cursorIndexOfBs2)) {
              _tmpBs2 = null;
            } else {
              _tmpBs2 = _stmt.getText(_cursorIndexOfBs2);
            }
            val _tmpBs3: String?
            if (_stmt.isNull(_cursorIndexOfBs3)) {
              _tmpBs3 = null;
            } else {
              _tmpBs3 = _stmt.getText(_cursorIndexOfBs3);
            }
            // The eighteen values are passed by position in AiVideoProcessEntity constructor
            // order, the same order InProgressVideoProcessQuery uses, so both lists build entities
            // the same way.
            _item =
                AiVideoProcessEntity(_tmpId,_tmpCreateTime,_tmpVideoType,_tmpUid,_tmpProcessStatus,_tmpUnPrepareFilesPath,_tmpFileDirName,_tmpUploadFilePath,_tmpUploadS3Path,_tmpS3ExpireTimestamp,_tmpProcessId,_tmpResultS3Path,_tmpResultFilePath,_tmpBl1,_tmpBl2,_tmpBs1,_tmpBs2,_tmpBs3);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the prepared statement even when a column read throws.
          _stmt.close();
        }
    }

    private fun parseUserInfo(json: JSONObject): Any {
        // A missing points object is replaced by an empty one, so each optInt or optLong below
        // yields 0.
        val points: JSONObject = json.optJSONObject("points") ?: JSONObject();
        val creditPoints: CreditPoints = CreditPoints(points.optInt("temporary_points"),
            points.optInt("permanent_points"),
            points.optInt("gift_points"),
            points.optInt("total_available"),
            points.optLong("next_refresh_at"));
        // first_install_granted defaults to false and granted_points to 0 when absent. Example:
        // {"granted_points":20,"points":{"total_available":20}} gives a CreditUserInfo with
        // granted 20, flag false, total_available 20 and the other counts 0.
        return CreditUserInfo(creditPoints, json.optBoolean("first_install_granted"),
            json.optInt("granted_points"));
    }
  }
}
