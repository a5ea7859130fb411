/*
 * Dispatches on mode to one of five unrelated jobs, each casting owner and p1 to its own types, so
 * a caller must pair the mode with matching arguments or a ClassCastException follows. Mode 0
 * reads all t_rm rows into RestoreModel objects and parses their JSON result data; mode 2 lists
 * the distinct tags stored for one work spec id. Mode 1 handles the save tap on an
 * AvatarResultActivity. Mode 3 handles the upgrade tap on an upgrade dialog by starting the
 * subscription for its plan level, and any other mode dismisses a ViewBinder's callback. Database
 * modes return their lists; the rest return Unit.
 */
package app.db.dao

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import android.view.View
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.avatar.repo.RemoteConfig
import app.dialog2.ViewBinder
import app.helper.StencilConfigHelper
import app.iap.IapRepo
import app.iap.UltraPlan
import app.iap2.EventNames
import app.model.RestoreModel
import app.model.RestoreResultModel
import app.purchase.Combiner as UpgradeDialog
import app.ui.util.EventKeys
import log.LogUtil
import org.json.JSONArray
import org.json.JSONException

class ResultActionHandler(
    val owner: Any?,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val connection = p1 as SQLiteConnection
                val `this` = owner as FaceStyleDaoImpl
                val _stmt = connection.prepare("SELECT * FROM t_rm")
                val _result = ArrayList<RestoreModel>()
                try {
                    // Indices are resolved by name once per query; getColumnIndexOrThrow throws if
                    // the table lacks a column.
                    val columnIdIndex = getColumnIndexOrThrow(_stmt, "id")
                    val columnBeginTimestampIndex = getColumnIndexOrThrow(_stmt, "beginTimestamp")
                    val columnFileDirNameIndex = getColumnIndexOrThrow(_stmt, "fileDirName")
                    val columnResultDataIndex = getColumnIndexOrThrow(_stmt, "resultData")
                    val columnBackupLong1Index = getColumnIndexOrThrow(_stmt, "bl_1")
                    val columnBackupLong2Index = getColumnIndexOrThrow(_stmt, "bl_2")
                    val columnBackupString1Index = getColumnIndexOrThrow(_stmt, "bs_1")
                    val columnBackupString2Index = getColumnIndexOrThrow(_stmt, "bs_2")
                    while (_stmt.step()) {
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(columnIdIndex)
                        val _tmpBeginTimestamp: Long
                        _tmpBeginTimestamp = _stmt.getLong(columnBeginTimestampIndex)
                        val _tmpFileDirName: String?
                        if (_stmt.isNull(columnFileDirNameIndex)) {
                            _tmpFileDirName = null
                        } else {
                            _tmpFileDirName = _stmt.getText(columnFileDirNameIndex)
                        }
                        val _tmpResultData: ArrayList<RestoreResultModel?>?
                        val _tmp: String?
                        if (_stmt.isNull(columnResultDataIndex)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(columnResultDataIndex)
                        }
                        _tmpResultData = ArrayList<RestoreResultModel?>()
                        try {
                            // A NULL resultData column makes _tmp!! throw a NullPointerException,
                            // which the JSONException catch does not handle, so it ends the whole
                            // read.
                            val ja = JSONArray(_tmp!!)
                            for (i in 0 until ja.length()) {
                                _tmpResultData.add(RestoreResultModel.RestoreResultJsonParser.fromJson(ja.getJSONObject(i)))
                            }
                        } catch (e: JSONException) {
                            // Text the inserter could not write ("") or a bad element keeps the
                            // results read before it, as the other JSON converters do.
                            LogUtil.logError("dtcstrrd", e)
                        }
                        val _tmpBackupLong1: Long
                        _tmpBackupLong1 = _stmt.getLong(columnBackupLong1Index)
                        val _tmpBackupLong2: Long
                        _tmpBackupLong2 = _stmt.getLong(columnBackupLong2Index)
                        val _tmpBackupString1: String?
                        if (_stmt.isNull(columnBackupString1Index)) {
                            _tmpBackupString1 = null
                        } else {
                            _tmpBackupString1 = _stmt.getText(columnBackupString1Index)
                        }
                        val _tmpBackupString2: String?
                        if (_stmt.isNull(columnBackupString2Index)) {
                            _tmpBackupString2 = null
                        } else {
                            _tmpBackupString2 = _stmt.getText(columnBackupString2Index)
                        }
                        // fileDirName, bs_1 and bs_2 must be non-NULL in every row, or !! throws
                        // and no rows are returned.
                        val _item =
                            RestoreModel(_tmpId, _tmpBeginTimestamp, _tmpFileDirName!!, _tmpResultData as ArrayList<RestoreResultModel>, _tmpBackupLong1, _tmpBackupLong2, _tmpBackupString1!!, _tmpBackupString2!!)
                        _result.add(_item)
                    }
                } finally {
                    // finally closes the statement whether the loop finishes or throws.
                    _stmt.close()
                }
                return _result
            }
            1 -> {
                val v = p1 as View
                val activity = owner as AvatarResultActivity
                // Both events are logged on every save tap, before the stencil check; the second
                // one carries the current remote config key as a suffix.
                AvatarResultActivity.Companion.logEvent("avatar_result_save")
                AvatarResultActivity.Companion.logEvent("avatar_result_save_" + RemoteConfig.instance.getConfig().getKey())
                // saveSelected runs only when showStencilIfEligible returns false, so a tap that
                // shows the stencil does not save.
                if (!StencilConfigHelper.showStencilIfEligible(activity)) {
                    activity.viewModel.saveSelected()
                }
            }
            2 -> {
                val connection = p1 as SQLiteConnection
                val workSpecId = owner as String
                // DISTINCT returns each tag once, even if the work spec has it on several rows.
                val sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?"
                val statement = connection.prepare(sql)
                val result = ArrayList<String>()
                try {
                    statement.bindText(1, workSpecId)
                    while (statement.step()) {
                        // Column 0 is tag, the only selected column; a NULL tag makes !! throw.
                        result.add(statement.getText(0)!!)
                    }
                } finally {
                    statement.close()
                }
                return result!!
            }
            3 -> {
                val `this` = owner as UpgradeDialog
                // The listener hears of the tap before any purchase starts, and also for plan
                // levels other than 1, 2 and 3, which start nothing.
                `this`.listener.onUpgradeClick()
                // Plan level 1 maps to the yearly ultra product, 2 to monthly and 3 to weekly.
                when (`this`.planLevel) {
                    1 -> {
                        // Each branch clears the compliant lists, tracks an upgrade event with the
                        // plan label and the repo's success suffixes, then starts the
                        // subscription; the three branches differ only in the product and the
                        // label.
                        UltraPlan.ULTRA_YEARLY.product.let { childProduct ->
                            IapRepo.Companion.getInstance(`this`.activity).clearCompliantLists()
                            EventKeys.track("upgrade", "year_ultra", IapRepo.Companion.getInstance(`this`.activity).veSuccessSuffixes)
                            IapRepo.Companion.getInstance(`this`.activity).startSubscriptionPurchase(`this`.activity, true, 1009, 2900, childProduct.purchaseType, childProduct.getPlanTag(), EventNames.getName(42))
                        }
                    }
                    2 -> {
                        UltraPlan.ULTRA_MONTHLY.product.let { childProduct ->
                            IapRepo.Companion.getInstance(`this`.activity).clearCompliantLists()
                            EventKeys.track("upgrade", "month_ultra", IapRepo.Companion.getInstance(`this`.activity).veSuccessSuffixes)
                            IapRepo.Companion.getInstance(`this`.activity).startSubscriptionPurchase(`this`.activity, true, 1009, 2900, childProduct.purchaseType, childProduct.getPlanTag(), EventNames.getName(42))
                        }
                    }
                    3 -> {
                        UltraPlan.ULTRA_WEEKLY.product.let { childProduct ->
                            IapRepo.Companion.getInstance(`this`.activity).clearCompliantLists()
                            EventKeys.track("upgrade", "week_ultra", IapRepo.Companion.getInstance(`this`.activity).veSuccessSuffixes)
                            IapRepo.Companion.getInstance(`this`.activity).startSubscriptionPurchase(`this`.activity, true, 1009, 2900, childProduct.purchaseType, childProduct.getPlanTag(), EventNames.getName(42))
                        }
                    }
                }
            }
            else -> {
                // Every mode outside 0 to 3, negatives included, lands here, and the callback must
                // be a ViewBinder.ViewCallback.
                val `this` = owner as ViewBinder
                (`this`.callback as ViewBinder.ViewCallback).dismiss()
            }
        }
        // Modes 1 and 3 and the dismiss branch reach this return of Unit.
        return Unit
    }

}
