/*
 * Acts as a single callback type whose kind picks one of five unrelated jobs. Kind 0 opens a
 * report prompt sheet for the current face on a portrait result screen. Kind 1 reads every row of
 * table t_em, through the SQLiteConnection passed as p, into a list of EnhanceTask. Kind 2 handles
 * the continue tap on the purchase screen and starts a monthly or yearly purchase through IapRepo.
 * Kind 3 calls target as a Function0, and any other kind moves the crop screen from the adjust tab
 * to the curve tab. Only kind 1 returns a value; all others return Unit.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity
import app.avatar.repo.AnalyticsLogger
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.context.AppContextHolder
import app.avatar.repo.RemoteConfig
import app.db.dao.StringPairJson
import app.security.SignatureVerifier as PurchaseGuard
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import java.util.Arrays
import app.model.EnhanceTask
import app.security.SignatureVerifier as YearlyPlanGuard
import pelderen.PromptInputSheet
import app.security.SignatureVerifier as SignatureGuard
import app.security.SignatureVerifier as YearlyPurchaseGuard
import app.security.SignatureVerifier as SignatureCheck
import app.iap2.EventNames
import app.security.SignatureVerifier as PlanGuard

class MultiActionLambda(
    private val kind: Int,
    private val target: Any,
) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            // The event is logged and the face selection is hidden even when the model or stencil
            // is null, in which case no sheet opens.
            AnalyticsLogger.logEvent("face_view", "a_face_view_report", AppContextHolder.context)
            val activity = target as AiPortraitResultActivity
            activity.faceSelectionView.setSelectionVisible(false)
            val model = activity.aiPortraitModel
            if (model != null) {
                val face = activity.currentStencil
                if (face != null) {
                    val paths = model.uploadFilePaths
                    val resultPath = model.getResultFilePath(face)
                    // An empty result path gives an empty selection rather than a list holding one
                    // empty string.
                    val selectedPaths = if (resultPath.length > 0) listOf(resultPath) else emptyList()
                    // ClickHandler(activity, 0) is passed as the sheet's callback. The show and
                    // dismiss listeners are attached before show(), so the first show is observed.
                    val dialog = PromptInputSheet.create(
                        activity,
                        1,
                        paths,
                        selectedPaths,
                        "",
                        ClickHandler(activity, 0),
                    )
                    dialog.setOnShowListener(ReportPopupShowListener())
                    dialog.setOnDismissListener(ReportPopupDismissListener())
                    dialog.show()
                }
            }
            Unit
        }
        1 -> {
            // The statement is closed in the finally block, whether reading succeeds, fails on a
            // missing column, or fails on a row.
            val statement = (p as SQLiteConnection).prepare("SELECT * FROM t_em")
            try {
                // Every column index is resolved before the first step(), so a schema that lacks
                // any named column throws before any row is built.
                val id = getColumnIndexOrThrow(statement, "id")
                val beginTimestamp =
                    getColumnIndexOrThrow(statement, "beginTimestamp")
                val enhancerTypeCode =
                    getColumnIndexOrThrow(statement, "enhancerTypeCode")
                val fileDirName = getColumnIndexOrThrow(statement, "fileDirName")
                val uploadFilePath =
                    getColumnIndexOrThrow(statement, "uploadFilePath")
                val uploadS3Path =
                    getColumnIndexOrThrow(statement, "uploadS3Path")
                val processId = getColumnIndexOrThrow(statement, "processId")
                val resultS3Path =
                    getColumnIndexOrThrow(statement, "resultS3Path")
                val resultFilePath =
                    getColumnIndexOrThrow(statement, "resultFilePath")
                val resultFacePicS3PathPairList =
                    getColumnIndexOrThrow(statement, "resultFacePicS3PathPairList")
                val resultFacePicFilePathPairList =
                    getColumnIndexOrThrow(statement, "resultFacePicFilePathPairList")
                val tripleResultS3Path =
                    getColumnIndexOrThrow(statement, "tripleResultS3Path")
                val tripleResultFilePath =
                    getColumnIndexOrThrow(statement, "tripleResultFilePath")
                val tripleResultFacePicS3PathPairList =
                    getColumnIndexOrThrow(
                        statement,
                        "tripleResultFacePicS3PathPairList"
                    )
                val tripleResultFacePicFilePathPairList =
                    getColumnIndexOrThrow(
                        statement,
                        "tripleResultFacePicFilePathPairList"
                    )
                val processCode =
                    getColumnIndexOrThrow(statement, "processCode")
                // The bl_1 and bl_2 columns feed backupLong1 and backupLong2, while bs_1 and bs_2
                // feed backupString2 and backupString3.
                val bl1 =
                    getColumnIndexOrThrow(statement, "bl_1")
                val bl2 =
                    getColumnIndexOrThrow(statement, "bl_2")
                val bs1 =
                    getColumnIndexOrThrow(statement, "bs_1")
                val bs2 =
                    getColumnIndexOrThrow(statement, "bs_2")
                val result = ArrayList<EnhanceTask>()
                // step() moves to the next row until none remain. An empty table yields an empty
                // list.
                while (statement.step()) {
                    result.add(
                        EnhanceTask(
                            id = statement.getLong(id),
                            beginTimestamp = statement.getLong(beginTimestamp),
                            enhancerTypeCode = statement.getLong(enhancerTypeCode).toInt(),
                            fileDirName = if (statement.isNull(fileDirName)) "" else statement.getText(fileDirName),
                            uploadFilePath = if (statement.isNull(uploadFilePath)) "" else statement.getText(uploadFilePath),
                            uploadS3Path = if (statement.isNull(uploadS3Path)) "" else statement.getText(uploadS3Path),
                            processId = if (statement.isNull(processId)) "" else statement.getText(processId),
                            resultS3Path = if (statement.isNull(resultS3Path)) "" else statement.getText(resultS3Path),
                            resultFilePath = if (statement.isNull(resultFilePath)) "" else statement.getText(resultFilePath),
                            resultFacePicS3PathPairList = StringPairJson.fromJson(
                                if (statement.isNull(resultFacePicS3PathPairList)) ""
                                else statement.getText(resultFacePicS3PathPairList)
                            ),
                            resultFacePicFilePathPairList = StringPairJson.fromJson(
                                if (statement.isNull(resultFacePicFilePathPairList)) ""
                                else statement.getText(resultFacePicFilePathPairList)
                            ),
                            tripleResultS3Path = if (statement.isNull(tripleResultS3Path)) ""
                            else statement.getText(tripleResultS3Path),
                            tripleResultFilePath = if (statement.isNull(tripleResultFilePath)) ""
                            else statement.getText(tripleResultFilePath),
                            tripleResultFacePicS3PathPairList = StringPairJson.fromJson(
                                if (statement.isNull(tripleResultFacePicS3PathPairList)) ""
                                else statement.getText(tripleResultFacePicS3PathPairList)
                            ),
                            tripleResultFacePicFilePathPairList = StringPairJson.fromJson(
                                if (statement.isNull(tripleResultFacePicFilePathPairList)) ""
                                else statement.getText(tripleResultFacePicFilePathPairList)
                            ),
                            processCode = statement.getLong(processCode).toInt(),
                            backupLong1 = statement.getLong(bl1),
                            backupLong2 = statement.getLong(bl2),
                            backupString2 = if (statement.isNull(bs1)) "" else statement.getText(bs1),
                            backupString3 = if (statement.isNull(bs2)) "" else statement.getText(bs2),
                        )
                    )
                }
                // Text columns become "" when NULL (the model holds non-null strings). The JSON pair-list columns pass
                // "" through to StringPairJson.fromJson. The numeric columns are read without a
                // null check, and processCode and enhancerTypeCode are narrowed from Long to Int.
                result
            } finally {
                statement.close()
            }
        }
        2 -> {
            // Logged on every tap, before the purchase-in-progress check or either plan branch
            // runs.
            AnalyticsLogger.logEvent("iap", "a_iap_compliant_continue", AppContextHolder.context)

            val activity = target as AIapActivity
            val srcType = activity.sourceType
            // The progress view is shown only for source types 53, 45 and 76. The in-progress flag
            // below is set for every source.
            if (srcType == 53 || srcType == 45 || srcType == 76) {
                activity.progressView?.visibility = View.VISIBLE
            }
            activity.isPurchaseInProgress = true
            // The selected view is compared by reference with the two plan views. If it matches
            // neither, the tap only logs and sets the flag.
            if (activity.selectedPlanView == activity.monthlyPlanView) {
                // When showPurchasedNotice returns true, no purchase is started for this plan.
                if (!activity.showPurchasedNotice()) {
                    // The compliant path buys monthlyProduct with source 2901 and isReplace true.
                    // Otherwise it buys standardMonthlyProduct with source 2902 and no isReplace
                    // argument.
                    if (activity.isCompliant()) {
                        SignatureGuard.verifySignature(activity)
                        PurchaseGuard.check(activity)
                        // The repository's context is reset and its compliant lists are cleared
                        // before each purchase start, on every path.
                        IapRepo.getInstance(activity).context = AppContextHolder.get()
                        IapRepo.getInstance(activity).clearCompliantLists()
                        IapRepo.getInstance(activity)
                        // The product pair gives the purchase type as first and the offer tag as
                        // second.
                        val product = SubscriptionHelper.monthlyProduct()
                        IapRepo.getInstance(activity).startPurchase(
                            activity,
                            page = 1009,
                            source = 2901,
                            type = product.first,
                            offerTag = product.second,
                            showLoading = false,
                            firstLog = EventNames.fromFlowType(activity.flowType),
                            isReplace = true,
                        )
                    } else {
                        PlanGuard.check(activity)
                        try {
                            // Takes characters 262 to 292, which is 31 characters, of the
                            // certificate hex and compares their UTF-8 bytes with a fixed
                            // 31-character string. Any exception, such as a hex string shorter
                            // than 293 characters, goes to the catch block and fail().
                            val signaturePart = SignatureCheck.certificateHex(activity).substring(262, 293)
                            val actual = signaturePart.toByteArray(Charsets.UTF_8)
                            val expected = "632e3110300e060355040b1307416e6".toByteArray(Charsets.UTF_8)
                            // When the current millisecond count is even, a prefix is checked;
                            // when it is odd, all 31 bytes are compared. With 31 bytes, size / 2
                            // is 15, which is the bound passed to nextInt.
                            if (System.currentTimeMillis() % 2 == 0L) {
                                // compares only a randomly sized prefix of the certificate part
                                val last = SignatureCheck.random.nextInt(0, actual.size / 2)
                                var index = 0
                                var matched = true
                                while (index <= last) {
                                    if (actual[index] != expected[index]) {
                                        matched = false
                                        break
                                    }
                                    index++
                                }
                                if (!matched) {
                                    SignatureCheck.fail()
                                }
                            } else if (!Arrays.equals(expected, actual)) {
                                SignatureCheck.fail()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            SignatureCheck.fail()
                        }
                        // The standard monthly purchase starts after the check whether or not
                        // fail() was called, since nothing here returns early.
                        IapRepo.getInstance(activity).context = AppContextHolder.get()
                        IapRepo.getInstance(activity).clearCompliantLists()
                        IapRepo.getInstance(activity)
                        val product = SubscriptionHelper.standardMonthlyProduct()
                        IapRepo.getInstance(activity).startPurchase(
                            activity,
                            page = 1009,
                            source = 2902,
                            type = product.first,
                            offerTag = product.second,
                            showLoading = false,
                            firstLog = EventNames.fromFlowType(activity.flowType),
                        )
                    }
                }
            } else if (activity.selectedPlanView == activity.yearlyPlanView) {
                if (!activity.showPurchasedNotice()) {
                    YearlyPlanGuard.check(activity)
                    YearlyPurchaseGuard.check(activity)
                    IapRepo.getInstance(activity).context = AppContextHolder.get()
                    IapRepo.getInstance(activity).clearCompliantLists()
                    val repo = IapRepo.getInstance(activity)
                    // Only premium users get two buy suffixes added to compliantBuySuffixes. With
                    // the tier flag set, they are the fixed "T_new_month" and "T_all". Otherwise
                    // they come from the remote SKU prefix, so a prefix "abc" gives "abc_month"
                    // and "abc_all".
                    if (SubscriptionHelper.isPremiumUser()) {
                        if (SubscriptionHelper.isTierTFlagSet()) {
                            repo.compliantBuySuffixes.add("T_new_month")
                            repo.compliantBuySuffixes.add("T_all")
                        } else {
                            val s = RemoteConfig.getInstance().getSkuPrefix()
                            repo.compliantBuySuffixes.add("${s}_month")
                            repo.compliantBuySuffixes.add("${s}_all")
                        }
                    }
                    val product = SubscriptionHelper.yearlyProduct()
                    // The yearly purchase shares source 2902 with the standard monthly path and
                    // passes no isReplace argument.
                    IapRepo.getInstance(activity).startPurchase(
                        activity,
                        page = 1009,
                        source = 2902,
                        type = product.first,
                        offerTag = product.second,
                        showLoading = false,
                        firstLog = EventNames.fromFlowType(activity.flowType),
                    )
                }
            }
            Unit
        }
        3 -> {
            (target as Function0<*>).invoke()
            Unit
        }
        else -> {
            // Swaps the tab styling: the adjust tab and label get the unselected background,
            // colour and font, and the curve tab and label get the selected ones.
            val activity = target as PhotoCropActivity
            activity.adjustTab?.isSelected = false
            activity.adjustTab?.setBackgroundResource(R.drawable.bg_tab_unselected)
            activity.adjustLabel?.setTextColor(
                ContextCompat.getColor(activity, R.color.colorIn1)
            )
            activity.adjustLabel?.typeface = ResourcesCompat.getFont(activity, R.font.xian)
            activity.curveTab?.isSelected = true
            activity.curveTab?.setBackgroundResource(R.drawable.bg_tab_selected)
            activity.curveLabel?.setTextColor(
                ContextCompat.getColor(activity, R.color.colorSec)
            )
            activity.curveLabel?.typeface = ResourcesCompat.getFont(activity, R.font.zhu)
            // The ruler animates to the edit view's current perspectiveVerticalReal value, so it
            // shows the value already applied.
            activity.curveRulerView?.applyScaleWithAnimation(
                activity.photoEditor.editView.perspectiveVerticalReal, true
            )
            Unit
        }
    }
}
