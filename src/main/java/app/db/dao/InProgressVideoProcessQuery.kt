/*
 * Function object that, by id, reads video-process rows or parses a reward-watch response. Id 0
 * takes a SQLiteConnection and returns every t_ai_video_process row whose processStatus is 1, 2,
 * 3, 4 or 6, newest createTime first, as AiVideoProcessEntity objects; statuses 5 and 7 are read
 * by VideoProcessQueryLambda, and any other status by neither. Any other id takes a JSONObject and
 * builds a WatchResult whose CreditPoints come from its nested points object.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.db.util.ColumnIndexHelper
import app.model.AiVideoProcessEntity
import app.points.CreditPoints
import app.points.AdRewardProgress as RewardProgress
import app.points.AdRewardWatchResult as WatchResult
import org.json.JSONObject

class InProgressVideoProcessQuery(val id: Int) : (Any?) -> Any? {
  /**
   * Only id 0 selects the query; every other id is treated as a JSON parse, and a wrong argument
   * type fails at the cast with ClassCastException.
   */
  override operator fun invoke(p1: Any?): Any? = when (id) {
    0 -> InProgressVideoProcessQuery.loadUnfinishedProcesses(p1 as SQLiteConnection)
    else -> InProgressVideoProcessQuery.parseWatchResult(p1 as JSONObject)
  }

  internal companion object {
    private fun loadUnfinishedProcesses(tx: SQLiteConnection): Any {
        // The status list is spelled out value by value, so a new status must be added here to be
        // picked up; createTime DESC puts the newest process first.
        val _stmt: SQLiteStatement = tx.prepare("SELECT * FROM t_ai_video_process where processStatus = 1 or processStatus = 2 or processStatus = 3 or processStatus = 4 or processStatus=6 ORDER BY createTime DESC");
        try {
          // Each column position is resolved once by name before stepping, so reads stay correct
          // whatever order SELECT * yields.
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
          // Every matching row yields one entity; when no row matches, the returned list is empty
          // rather than null.
          while (_stmt.step()) {
            val _item: AiVideoProcessEntity
            // Each value goes into its own local and is assigned exactly once before the
            // constructor call.
            val _tmpId: Long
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
            // processStatus is read as Long and narrowed to Int; a value beyond the Int range
            // would keep only its low 32 bits.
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
            // s3ExpireTimestamp, like id, createTime and the bl columns, is read with getLong
            // without an isNull check.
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
            // The eighteen arguments are positional and must match the AiVideoProcessEntity
            // constructor; adjacent String? parameters would accept a swap silently.
            _item =
                AiVideoProcessEntity(_tmpId,_tmpCreateTime,_tmpVideoType,_tmpUid,_tmpProcessStatus,_tmpUnPrepareFilesPath,_tmpFileDirName,_tmpUploadFilePath,_tmpUploadS3Path,_tmpS3ExpireTimestamp,_tmpProcessId,_tmpResultS3Path,_tmpResultFilePath,_tmpBl1,_tmpBl2,_tmpBs1,_tmpBs2,_tmpBs3);
            _result.add(_item);
          }
          return _result;
        } finally {
          // finally closes the statement on both the normal return and any exception from a read.
          _stmt.close();
        }
    }

    private fun parseWatchResult(json: JSONObject): Any {
        // A missing or non-object points field falls back to an empty JSONObject, so every
        // CreditPoints value defaults to 0.
        val points: JSONObject = json.optJSONObject("points") ?: JSONObject();
        // Missing keys use the org.json defaults: success false, points_granted 0, next_refresh_at
        // 0L, and progress falls back to an empty object before ProgressParser.fromJson reads it.
        // Example: {"success":true,"points_granted":5} gives a result with true, 5 and all-zero
        // credit points.
        return WatchResult(json.optBoolean("success"), json.optInt("points_granted"), RewardProgress.ProgressParser.fromJson(json.optJSONObject("progress") ?: JSONObject()), CreditPoints(points.optInt("temporary_points"), points.optInt("permanent_points"), points.optInt("gift_points"), points.optInt("total_available"), points.optLong("next_refresh_at")));
    }
  }
}
