/*
 * A one-argument function whose arity field selects one of three jobs, with u and v as captured
 * inputs and p as the argument given at call time. Arity 0 reports the File in v to the
 * DownloadListener in u. Arity 1 passes an item's type to a click listener. Any other value runs
 * the SQL string u on the SQLite connection p, binding 1 and then the values in v, and maps each
 * result row to a TaskProcessModel. The first two jobs ignore p and return Unit, while the query
 * returns the list. FileDownloader builds the arity 0 form as its success callback.
 */
package storage.download

import editadapters.ToolsAdapter as StepAdapter
import app.model.TaskProcessModel
import androidx.sqlite.SQLiteConnection as SqliteConnection
import dbutil.StatementUtil
import java.io.File
import java.util.ArrayList

/**
 * arity is a branch selector, not a parameter count: 0, 1 and every other value choose the three
 * branches in invoke.
 */
class DownloadLambda(public val arity: Int, public val u: Any, public val v: Any?) :
    Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        when (arity) {
            0 -> {
                // The call-time argument p is ignored here; the file reported is the one captured
                // in v when the lambda was built.
                val saveFile = v as File
                (u as DownloadListener).onSuccess(saveFile)
                return Unit
            }

            1 -> {
                // Only the item's type reaches the listener, not the item itself.
                val choice = (v as StepAdapter.Item).type
                (u as StepAdapter.Listener).onEditOptionClick(choice)
                return Unit
            }

            else -> {
                // v holds the values for placeholders 2 onward, in order, and each null element is
                // bound as SQL NULL.
                val _argString = v as Array<Int?>
                val _sql = u as String
                // The statement is prepared before the try, so a failing prepare leaves nothing to
                // close. Once it is prepared, the finally block closes it whether reading succeeds
                // or throws.
                val _stmt = (p as SqliteConnection).prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    // Placeholder 1 always gets the constant 1. SQLite parameter indices start at
                    // 1, so the array values begin at index 2. For example, v = [3, null] binds ?1
                    // = 1, ?2 = 3 and ?3 = NULL.
                    _stmt.bindLong(_argIndex, 1L)
                    _argIndex = 2
                    for (_item: Int? in _argString) {
                        if (_item == null) {
                            _stmt.bindNull(_argIndex)
                        } else {
                            _stmt.bindLong(_argIndex, _item.toLong())
                        }
                        _argIndex++
                    }
                    // Every column position is resolved by name once, before the row loop, and the
                    // same positions are reused for each row.
                    val _cursorIndexOfId: Int = StatementUtil.columnIndexOf(_stmt, "id")
                    val _cursorIndexOfTaskType: Int = StatementUtil.columnIndexOf(_stmt, "taskType")
                    val _cursorIndexOfCreateTime: Int = StatementUtil.columnIndexOf(_stmt, "createTime")
                    val _cursorIndexOfVideoType: Int = StatementUtil.columnIndexOf(_stmt, "videoType")
                    val _cursorIndexOfUid: Int = StatementUtil.columnIndexOf(_stmt, "uid")
                    val _cursorIndexOfProcessStatus: Int = StatementUtil.columnIndexOf(_stmt, "processStatus")
                    val _cursorIndexOfUnPrepareFilesPath: Int = StatementUtil.columnIndexOf(_stmt, "unPrepareFilesPath")
                    val _cursorIndexOfFileDirUUId: Int = StatementUtil.columnIndexOf(_stmt, "fileDirUUId")
                    val _cursorIndexOfUploadFilePath: Int = StatementUtil.columnIndexOf(_stmt, "uploadFilePath")
                    val _cursorIndexOfUploadS3Path: Int = StatementUtil.columnIndexOf(_stmt, "uploadS3Path")
                    val _cursorIndexOfS3ExpireTimestamp: Int = StatementUtil.columnIndexOf(_stmt, "s3ExpireTimestamp")
                    val _cursorIndexOfProcessId: Int = StatementUtil.columnIndexOf(_stmt, "processId")
                    val _cursorIndexOfResultS3Path: Int = StatementUtil.columnIndexOf(_stmt, "resultS3Path")
                    val _cursorIndexOfResultFilePath: Int = StatementUtil.columnIndexOf(_stmt, "resultFilePath")
                    val _cursorIndexOfResultS3ExpireTime: Int = StatementUtil.columnIndexOf(_stmt, "resultS3ExpireTime")
                    val _cursorIndexOfVideoTime: Int = StatementUtil.columnIndexOf(_stmt, "videoTime")
                    val _cursorIndexOfUploadFileTime: Int = StatementUtil.columnIndexOf(_stmt, "uploadFileTime")
                    val _cursorIndexOfSubmitFileTime: Int = StatementUtil.columnIndexOf(_stmt, "submitFileTime")
                    val _cursorIndexOfDealTime: Int = StatementUtil.columnIndexOf(_stmt, "dealTime")
                    val _cursorIndexOfDownloadTime: Int = StatementUtil.columnIndexOf(_stmt, "downloadTime")
                    val _cursorIndexOfErrorString: Int = StatementUtil.columnIndexOf(_stmt, "errorString")
                    val _cursorIndexOfBl1: Int = StatementUtil.columnIndexOf(_stmt, "bl_1")
                    val _cursorIndexOfBl2: Int = StatementUtil.columnIndexOf(_stmt, "bl_2")
                    val _cursorIndexOfBs1: Int = StatementUtil.columnIndexOf(_stmt, "bs_1")
                    val _cursorIndexOfBs2: Int = StatementUtil.columnIndexOf(_stmt, "bs_2")
                    val _cursorIndexOfBs3: Int = StatementUtil.columnIndexOf(_stmt, "bs_3")
                    // An empty result set yields an empty list, not null.
                    val _result: MutableList<TaskProcessModel> = ArrayList<TaskProcessModel>()
                    // step() moves to the next row and returns false after the last one, which
                    // ends the loop.
                    while (_stmt.step()) {
                        val _item_1: TaskProcessModel
                        val _tmpId: Long
                        // Integer columns are read with getLong and no null check, and SQLite
                        // reads a NULL integer column as 0.
                        _tmpId = _stmt.getLong(_cursorIndexOfId)
                        val _tmpTaskType: Int
                        // taskType is read as a 64-bit value and narrowed with toInt(), which
                        // keeps the low 32 bits. For example, 2147483648 becomes -2147483648.
                        _tmpTaskType = _stmt.getLong(_cursorIndexOfTaskType).toInt()
                        val _tmpCreateTime: Long
                        _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime)
                        // Each text column checks isNull first, so a SQL NULL becomes a Kotlin
                        // null instead of going through getText.
                        val _tmpVideoType: String?
                        if (_stmt.isNull(_cursorIndexOfVideoType)) {
                            _tmpVideoType = null
                        } else {
                            _tmpVideoType = _stmt.getText(_cursorIndexOfVideoType)
                        }
                        val _tmpUid: String?
                        if (_stmt.isNull(_cursorIndexOfUid)) {
                            _tmpUid = null
                        } else {
                            _tmpUid = _stmt.getText(_cursorIndexOfUid)
                        }
                        val _tmpProcessStatus: Int
                        // processStatus is narrowed to Int in the same way as taskType.
                        _tmpProcessStatus = _stmt.getLong(_cursorIndexOfProcessStatus).toInt()
                        val _tmpUnPrepareFilesPath: String?
                        if (_stmt.isNull(_cursorIndexOfUnPrepareFilesPath)) {
                            _tmpUnPrepareFilesPath = null
                        } else {
                            _tmpUnPrepareFilesPath = _stmt.getText(_cursorIndexOfUnPrepareFilesPath)
                        }
                        val _tmpFileDirUUId: String?
                        if (_stmt.isNull(_cursorIndexOfFileDirUUId)) {
                            _tmpFileDirUUId = null
                        } else {
                            _tmpFileDirUUId = _stmt.getText(_cursorIndexOfFileDirUUId)
                        }
                        val _tmpUploadFilePath: String?
                        if (_stmt.isNull(_cursorIndexOfUploadFilePath)) {
                            _tmpUploadFilePath = null
                        } else {
                            _tmpUploadFilePath = _stmt.getText(_cursorIndexOfUploadFilePath)
                        }
                        val _tmpUploadS3Path: String?
                        if (_stmt.isNull(_cursorIndexOfUploadS3Path)) {
                            _tmpUploadS3Path = null
                        } else {
                            _tmpUploadS3Path = _stmt.getText(_cursorIndexOfUploadS3Path)
                        }
                        val _tmpS3ExpireTimestamp: Long
                        // s3ExpireTimestamp and the time columns below stay Long, with no
                        // narrowing.
                        _tmpS3ExpireTimestamp = _stmt.getLong(_cursorIndexOfS3ExpireTimestamp)
                        val _tmpProcessId: String?
                        if (_stmt.isNull(_cursorIndexOfProcessId)) {
                            _tmpProcessId = null
                        } else {
                            _tmpProcessId = _stmt.getText(_cursorIndexOfProcessId)
                        }
                        val _tmpResultS3Path: String?
                        if (_stmt.isNull(_cursorIndexOfResultS3Path)) {
                            _tmpResultS3Path = null
                        } else {
                            _tmpResultS3Path = _stmt.getText(_cursorIndexOfResultS3Path)
                        }
                        val _tmpResultFilePath: String?
                        if (_stmt.isNull(_cursorIndexOfResultFilePath)) {
                            _tmpResultFilePath = null
                        } else {
                            _tmpResultFilePath = _stmt.getText(_cursorIndexOfResultFilePath)
                        }
                        val _tmpResultS3ExpireTime: Long
                        _tmpResultS3ExpireTime = _stmt.getLong(_cursorIndexOfResultS3ExpireTime)
                        val _tmpVideoTime: Long
                        _tmpVideoTime = _stmt.getLong(_cursorIndexOfVideoTime)
                        val _tmpUploadFileTime: Long
                        _tmpUploadFileTime = _stmt.getLong(_cursorIndexOfUploadFileTime)
                        val _tmpSubmitFileTime: Long
                        _tmpSubmitFileTime = _stmt.getLong(_cursorIndexOfSubmitFileTime)
                        val _tmpDealTime: Long
                        _tmpDealTime = _stmt.getLong(_cursorIndexOfDealTime)
                        val _tmpDownloadTime: Long
                        _tmpDownloadTime = _stmt.getLong(_cursorIndexOfDownloadTime)
                        val _tmpErrorString: String?
                        if (_stmt.isNull(_cursorIndexOfErrorString)) {
                            _tmpErrorString = null
                        } else {
                            _tmpErrorString = _stmt.getText(_cursorIndexOfErrorString)
                        }
                        val _tmpBl1: Long
                        // bl_1 and bl_2 are read as Long, while bs_1 to bs_3 are nullable text
                        // like the string columns above.
                        _tmpBl1 = _stmt.getLong(_cursorIndexOfBl1)
                        val _tmpBl2: Long
                        _tmpBl2 = _stmt.getLong(_cursorIndexOfBl2)
                        val _tmpBs1: String?
                        if (_stmt.isNull(_cursorIndexOfBs1)) {
                            _tmpBs1 = null
                        } else {
                            _tmpBs1 = _stmt.getText(_cursorIndexOfBs1)
                        }
                        val _tmpBs2: String?
                        if (_stmt.isNull(_cursorIndexOfBs2)) {
                            _tmpBs2 = null
                        } else {
                            _tmpBs2 = _stmt.getText(_cursorIndexOfBs2)
                        }
                        val _tmpBs3: String?
                        if (_stmt.isNull(_cursorIndexOfBs3)) {
                            _tmpBs3 = null
                        } else {
                            _tmpBs3 = _stmt.getText(_cursorIndexOfBs3)
                        }
                        // The arguments follow the constructor's positional order. Swapping two
                        // arguments of the same type would still compile but would put values in
                        // the wrong fields.
                        _item_1 = TaskProcessModel(_tmpId,_tmpTaskType,_tmpCreateTime,_tmpVideoType,_tmpUid,_tmpProcessStatus,_tmpUnPrepareFilesPath,_tmpFileDirUUId,_tmpUploadFilePath,_tmpUploadS3Path,_tmpS3ExpireTimestamp,_tmpProcessId,_tmpResultS3Path,_tmpResultFilePath,_tmpResultS3ExpireTime,_tmpVideoTime,_tmpUploadFileTime,_tmpSubmitFileTime,_tmpDealTime,_tmpDownloadTime,_tmpErrorString,_tmpBl1,_tmpBl2,_tmpBs1,_tmpBs2,_tmpBs3)
                        _result.add(_item_1)
                    }
                    // Returning from inside the try still runs the finally block, so the statement
                    // is closed before the list reaches the caller.
                    return _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
