/*
 * Runs one of four handlers, chosen by the `kind` fixed at construction, against `target` or `p1`.
 * Kind 1 is a query: it reads every t_aem row through the SQLite connection passed in `p1` and
 * returns an ArrayList of BrareLorModel. The other branches return Unit. Kind 2 buys whichever
 * option the IapFilterBActivity has selected: monthly is handled inline with event-name setup on
 * IapRepo, and yearly and lifetime go to activity methods. The last branch applies a tapped
 * template after closing the template dialog.
 */
package app.ui.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterBActivity
import app.avatar.repo.AnalyticsLogger
import app.dbutil.CursorUtil
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap2.EventNames
import app.model.BrareLorModel
import app.model.BrareLorResultModel
import app.model2.BrareLorTemplateBean
import app.security.SignatureVerifier as BuyClickReporter
import androidx.sqlite.SQLiteConnection as SqliteConnection
import app.security.SignatureVerifier as BuyClickTracker
import app.ui.util.EventKeys
import log.LogUtil
import org.json.JSONArray

/**
 * Shared callback for several click and query handlers; [kind] selects which one runs against
 * [target].
 */
internal class TemplateActionCallback(private val target: Any, private val kind: Int) :
    (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            // VideoTimesDialog: 5 minute option.
            0 -> {
                val dialog = target as VideoTimesDialog
                // Forwards a fixed option key; the dialog is not dismissed here.
                dialog.listener.onOptionSelected("ai_video_5")
                Unit
            }
            // Loads every row of t_aem (p1 = the connection).
            1 -> {
                val connection = p1 as SqliteConnection
                val sql = "SELECT * FROM t_aem"
                // The statement is closed in the finally block below, even if reading a row
                // throws.
                val statement = connection.prepare(sql)
                try {
                    // Column positions are looked up by name once, before stepping, so the row
                    // loop does not depend on the table's column order.
                    val columnIndex = CursorUtil.getColumnIndex(statement, "id")
                    val columnIndex2 =
                        CursorUtil.getColumnIndex(
                            statement,
                            "beginTimestamp"
                        )
                    val columnIndex3 = CursorUtil.getColumnIndex(statement, "fileDirName")
                    val columnIndex4 = CursorUtil.getColumnIndex(statement, "resultData")
                    val columnIndex5 = CursorUtil.getColumnIndex(statement, "bl_1")
                    val columnIndex6 = CursorUtil.getColumnIndex(statement, "bl_2")
                    val columnIndex7 = CursorUtil.getColumnIndex(statement, "bl_3")
                    val columnIndex8 = CursorUtil.getColumnIndex(statement, "bs_1")
                    val columnIndex9 = CursorUtil.getColumnIndex(statement, "bs_2")
                    val columnIndex10 = CursorUtil.getColumnIndex(statement, "bs_3")
                    val rows = ArrayList<BrareLorModel>()
                    // Each step() moves to the next row until it returns false. An empty table
                    // yields an empty list.
                    while (statement.step()) {
                        val id = statement.getLong(columnIndex)
                        val beginTimestamp = statement.getLong(columnIndex2)
                        val fileDirName = if (statement.isNull(columnIndex3)) null else statement.getText(
                            columnIndex3
                        )
                        val resultData = if (statement.isNull(columnIndex4)) null else statement.getText(
                            columnIndex4
                        )
                        val jsonString: String = resultData!!
                        val resultList = ArrayList<Any>()
                        try {
                            // resultData must hold a JSON array of objects. "[{…},{…}]" gives two
                            // results. If the second element is not an object, getJSONObject
                            // throws, the error is logged and only the first result is kept.
                            val jsonArr = JSONArray(jsonString)
                            val count = jsonArr.length()
                            var i = 0
                            while (i < count) {
                                val item = jsonArr.getJSONObject(i)
                                resultList.add(BrareLorResultModel.JsonParser.fromJson(item))
                                i++
                            }
                        } catch (e: Throwable) {
                            // A parse failure loses only the remaining results for that row; the
                            // row itself is still added.
                            LogUtil.logError("dtcstaepl", e)
                        }
                        val bl_1 = statement.getLong(columnIndex5)
                        val bl_2 = statement.getLong(columnIndex6)
                        val bl_3 = statement.getLong(columnIndex7)
                        val bs_1 = if (statement.isNull(columnIndex8)) null else statement.getText(
                            columnIndex8
                        )
                        val bs_2 = if (statement.isNull(columnIndex9)) null else statement.getText(
                            columnIndex9
                        )
                        val bs_3 = if (statement.isNull(columnIndex10)) null else statement.getText(
                            columnIndex10
                        )
                        // Null text columns become empty strings, so every BrareLorModel gets
                        // non-null fileDirName and bs_ values.
                        rows.add(
                            BrareLorModel(
                                id,
                                beginTimestamp,
                                fileDirName ?: "",
                                resultList,
                                bl_1,
                                bl_2,
                                bl_3,
                                bs_1 ?: "",
                                bs_2 ?: "",
                                bs_3 ?: ""
                            )
                        )
                    }
                    rows
                } finally {
                    // Runs after the list is produced or after an exception, releasing the
                    // prepared statement either way.
                    statement.close()
                }
            }
            // IapFilterBActivity continue button: buys the selected option.
            2 -> {
                val activity = target as IapFilterBActivity
                IapActivity.logContinueClick()
                // The selection is matched against the three option fields in order. If none
                // match, nothing is bought and only the continue click is logged.
                if (activity.selectedOption == activity.monthlyOption) {
                    BuyClickTracker.track(activity)
                    BuyClickReporter.report(activity)
                    val repo = IapRepo.getInstance(activity)
                    repo.debug = AnalyticsLogger.NONE
                    IapRepo.getInstance(activity).clearCompliantLists()
                    val repo3 = IapRepo.getInstance(activity)
                    val key3y = EventKeys.year3Key()
                    // Adds tracking keys built from the origin name and the three-year key into
                    // the repo's veSuccessSuffixes collection.
                    EventKeys.addTrackingKeys(activity.getOriginName(), key3y, repo3.veSuccessSuffixes)
                    val repo4 = IapRepo.getInstance(activity)
                    val promoTag = activity.getPromoTag()
                    val buyEvents = repo4.vipBuySuffixes
                    // A null promo tag or VIP key is added as an empty string, so both entries are
                    // appended on every monthly purchase.
                    buyEvents.add(promoTag ?: "")
                    buyEvents.add(activity.getVipKey() ?: "")
                    val experiment = SubscriptionHelper.yearlyTrialProduct()
                    val priceTag = activity.getPriceTag()
                    // The price tag pair supplies the product code and scene id. The event name is
                    // looked up from the activity's price id.
                    val productCode = priceTag.first
                    val sceneId = priceTag.second
                    val eventName = EventNames.eventNameFor(activity.getPriceId())
                    // Passes the yearly trial pair in the same argument order as IapDialogActio:
                    // second value third, first value last.
                    activity.requestPurchase(false, productCode, experiment.second, sceneId, eventName, experiment.first)
                } else if (activity.selectedOption == activity.yearlyOption) {
                    activity.buyAndLog()
                } else if (activity.selectedOption == activity.lifetimeOption) {
                    activity.buyAlt()
                }
                // The yearly and lifetime branches delegate all event setup to buyAndLog and
                // buyAlt.
                Unit
            }
            // BrareLorActivity template clicks (p1 = BrareLorTemplateBean).
            else -> {
                val template = p1 as BrareLorTemplateBean
                val activity = target as BrareLorActivity
                // The click is logged before the dialog is touched, so it is recorded even if
                // dismissing fails.
                activity.logTemplateClick("seemore", template)
                // A throwing dismiss is only logged, so applyTemplate still runs. A null
                // templateDialog is skipped.
                try {
                    activity.templateDialog?.dismiss()
                } catch (e2: Throwable) {
                    LogUtil.logError("ae_template_dismiss", e2)
                }
                // Applies the tapped template to the activity once the dialog step is done.
                activity.applyTemplate(template)
                Unit
            }
        }
    }
}
