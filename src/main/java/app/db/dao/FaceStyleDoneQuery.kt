/*
 * Function object that, by id, loads face-style rows, takes a loaded bitmap, or turns a possibly
 * null upload failure into a Throwable. For id 0 the caller passes a SQLiteConnection, and every
 * t_face_style_process row with processStatus 4 is mapped to a FaceStyleProcess, newest createTime
 * first. Id 1 expects a Bitmap and any other id expects a Throwable or null; an argument of the
 * wrong type fails at the cast.
 */
package app.db.dao

import android.graphics.Bitmap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.db.util.ColumnIndexHelper
import app.model.FaceStyleProcess
import app.storage.UploadException

class FaceStyleDoneQuery(val id: Int) : (Any?) -> Any? {
  /**
   * Ids 0 and 1 are matched exactly; every other value, negative ones included, falls to the
   * failure branch.
   */
  override operator fun invoke(p1: Any?): Any? = when (id) {
    0 -> FaceStyleDoneQuery.loadDoneProcesses(p1 as SQLiteConnection)
    1 -> FaceStyleDoneQuery.onBitmapLoaded(p1 as Bitmap)
    else -> FaceStyleDoneQuery.orRetryFailure(p1 as Throwable?)
  }

  companion object {
    private fun loadDoneProcesses(tx: SQLiteConnection): Any {
        // Row fields are declared once and overwritten on each pass of the loop, so each one must
        // be assigned before the constructor call that reads it.
        var processId: Long
        var processStatus: Int
        var gender: Int
        var styleList: String?
        var uploadImage: String?
        var resultJson: String?
        var requestId: String?
        var remoteDataEnd: Int
        var createTime: Long
        var newStatus: Int
        var styleCoverPath: String?
        var orderType: Int?
        var bl1: Long
        var bl2: Long
        var bs1: String?
        var bs2: String?
        val _stmt: SQLiteStatement = tx.prepare("SELECT * FROM t_face_style_process where processStatus = 4 ORDER BY createTime DESC");
        try {
          // Column positions are looked up by name once before the loop, so the mapping does not
          // depend on the column order that SELECT * returns.
          val _cursorIndexOfProcessId: Int = ColumnIndexHelper.getColumnIndex(_stmt, "processId");
          val _cursorIndexOfProcessStatus: Int = ColumnIndexHelper.getColumnIndex(_stmt, "processStatus");
          val _cursorIndexOfGender: Int = ColumnIndexHelper.getColumnIndex(_stmt, "gender");
          val _cursorIndexOfStyleListJsonArrayContent: Int =
              ColumnIndexHelper.getColumnIndex(_stmt, "styleListJsonArrayContent");
          val _cursorIndexOfUploadImageJsonArrayContent: Int =
              ColumnIndexHelper.getColumnIndex(_stmt, "uploadImageJsonArrayContent");
          val _cursorIndexOfResultJsonArrayContent: Int =
              ColumnIndexHelper.getColumnIndex(_stmt, "resultJsonArrayContent");
          val _cursorIndexOfRequestId: Int = ColumnIndexHelper.getColumnIndex(_stmt, "requestId");
          val _cursorIndexOfRemoteDataEnd: Int =
              ColumnIndexHelper.getColumnIndex(_stmt, "remoteDataEnd");
          val _cursorIndexOfCreateTime: Int = ColumnIndexHelper.getColumnIndex(_stmt, "createTime");
          val _cursorIndexOfNewStatus: Int = ColumnIndexHelper.getColumnIndex(_stmt, "newStatus");
          val _cursorIndexOfStyleCoverPath: Int =
              ColumnIndexHelper.getColumnIndex(_stmt, "styleCoverPath");
          val _cursorIndexOfOrderType: Int = ColumnIndexHelper.getColumnIndex(_stmt, "orderType");
          val _cursorIndexOfBl1: Int = ColumnIndexHelper.getColumnIndex(_stmt, "bl_1");
          val _cursorIndexOfBl2: Int = ColumnIndexHelper.getColumnIndex(_stmt, "bl_2");
          val _cursorIndexOfBs1: Int = ColumnIndexHelper.getColumnIndex(_stmt, "bs_1");
          val _cursorIndexOfBs2: Int = ColumnIndexHelper.getColumnIndex(_stmt, "bs_2");
          val _result: java.util.ArrayList<FaceStyleProcess> = ArrayList<FaceStyleProcess>();
          // step moves to the next row and returns false after the last one; with no matching rows
          // the list comes back empty.
          while (_stmt.step()) {
            val _item: FaceStyleProcess
            processId = _stmt.getLong(_cursorIndexOfProcessId);
            // Integer columns are read as Long and narrowed with toInt, which keeps only the low
            // 32 bits of a larger stored value.
            processStatus = _stmt.getLong(_cursorIndexOfProcessStatus).toInt();
            gender = _stmt.getLong(_cursorIndexOfGender).toInt();
            // Text columns are checked with isNull first, so a SQL NULL reaches FaceStyleProcess
            // as null.
            if (_stmt.isNull(_cursorIndexOfStyleListJsonArrayContent)) {
              styleList = null;
            } else {
              styleList = _stmt.getText(_cursorIndexOfStyleListJsonArrayContent);
            }
            if (_stmt.isNull(_cursorIndexOfUploadImageJsonArrayContent)) {
              uploadImage = null;
            } else {
              uploadImage = _stmt.getText(_cursorIndexOfUploadImageJsonArrayContent);
            }
            if (_stmt.isNull(_cursorIndexOfResultJsonArrayContent)) {
              resultJson = null;
            } else {
              resultJson = _stmt.getText(_cursorIndexOfResultJsonArrayContent);
            }
            if (_stmt.isNull(_cursorIndexOfRequestId)) {
              requestId = null;
            } else {
              requestId = _stmt.getText(_cursorIndexOfRequestId);
            }
            remoteDataEnd = _stmt.getLong(_cursorIndexOfRemoteDataEnd).toInt();
            createTime = _stmt.getLong(_cursorIndexOfCreateTime);
            newStatus = _stmt.getLong(_cursorIndexOfNewStatus).toInt();
            if (_stmt.isNull(_cursorIndexOfStyleCoverPath)) {
              styleCoverPath = null;
            } else {
              styleCoverPath = _stmt.getText(_cursorIndexOfStyleCoverPath);
            }
            // orderType is the only integer column kept nullable; the other integer columns are
            // read without a null check.
            if (_stmt.isNull(_cursorIndexOfOrderType)) {
              orderType = null;
            } else {
              orderType = _stmt.getLong(_cursorIndexOfOrderType).toInt();
            }
            bl1 = _stmt.getLong(_cursorIndexOfBl1);
            bl2 = _stmt.getLong(_cursorIndexOfBl2);
            if (_stmt.isNull(_cursorIndexOfBs1)) {
              bs1 = null;
            } else {
              bs1 = _stmt.getText(_cursorIndexOfBs1);
            }
            if (_stmt.isNull(_cursorIndexOfBs2)) {
              bs2 = null;
            } else {
              bs2 = _stmt.getText(_cursorIndexOfBs2);
            }
            // Arguments are positional and must follow the FaceStyleProcess constructor order;
            // swapping two of the same type would compile but mix up fields.
            _item =
                FaceStyleProcess(processId,processStatus,gender,styleList,uploadImage,resultJson,requestId,remoteDataEnd,createTime,newStatus,styleCoverPath,orderType,bl1,bl2,bs1,bs2);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the statement whether the loop finishes or a read throws.
          _stmt.close();
        }
    }

    /**
     * Accepts the bitmap and returns Unit without using it.
     */
    private fun onBitmapLoaded(response: Bitmap): Any = Unit

    /**
     * Returns e unchanged when present; for null it creates a ServiceException with a fixed
     * message and a null second argument, so the caller always receives a Throwable.
     */
    private fun orRetryFailure(e: Throwable?): Any {
        return e ?: UploadException.ServiceException("upload_file retry failed", null);
    }
  }
}
