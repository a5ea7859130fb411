/*
 * Runs one of four unrelated actions chosen by actionType, casting target, and for some cases the
 * input, to the type that action needs. Case 0 handles the trial tap in
 * IapLowPriceRetentionDialog. Case 1 reacts to asset pack states. Case 2 runs a dependency count
 * on a SQLite connection and returns a Boolean. Any other value opens the terms page for a
 * CreditsDialog2. A target or input of the wrong type for the chosen case throws
 * ClassCastException, and every case except 2 returns Unit.
 */
package ui.iap

import ai.photo.enhancer.photoclear.pages.d_iap.IapPopupView
import ai.photo.enhancer.photoclear.pages.f_term.TermsOfUseActivity
import brarelor.ui.CreditsDialog2
import androidx.sqlite.SQLiteConnection
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.helper.AssetPackHelper
import app.iap.IapRepo
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackStates
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import log.Logger
import app.request.StringDecoder

class ActionHandler(
    private val target: Any,
    private val actionType: Int
) : Function1<Any?, Any> {
    override fun invoke(input: Any?): Any {
        return when (actionType) {

            0 -> {
                val function = target as IapLowPriceRetentionDialog
                // Taps are ignored while a purchase is in progress, so repeated taps start nothing
                // new.
                if (!function.isPurchasing) {
                    val otherAction = IapBackAction(
                        target = function,
                        actionType = 0
                    )
                    val activity = function.activity
                    // With allowUnknown set, the purchase starts straight away through
                    // IapBackAction case 0, which sets isPurchasing. Otherwise a popup is shown
                    // first, and IapDismissListener is bound to the dialog.
                    if (IapRepo.getInstance(activity).allowUnknown) {
                        otherAction.invoke()
                    } else {
                        val iapPopupView = IapPopupView.Creator.create(activity)
                        iapPopupView.setOnDismissListener(
                            IapDismissListener(function)
                        )
                        iapPopupView.updateLabel(true)
                        iapPopupView.show()
                    }
                }
                Unit
            }

            1 -> {
                // Here the input must be AssetPackStates, and the pack key is decoded at run time.
                val states: AssetPackStates = input as AssetPackStates
                val state = states.packStates()[StringDecoder.decode("MnM1ZQVzH2li", "uYaZGFEt")]
                val status = state?.status()
                // A missing state for the pack is treated the same as a pack that has not
                // completed.
                if (status == null || status != AssetPackStatus.COMPLETED) {
                    // When the helper is unavailable, only a warning is logged and nothing is
                    // fetched.
                    if (!AssetPackHelper.isAvailable()) {
                        Logger.logW(
                            name = StringDecoder.decode(
                                "NXMGZTVQWGM4SFVsFmVy",
                                "CktuA9Tk"
                            ),
                            msg = StringDecoder.decode(
                                "EnA2IBxvBWUOIB1vbGJRY1pnKm8jbiwsEHMuaT8gInMgZTIgAWEQa0pmDHQvaA==",
                                "0EOCYgca"
                            )
                        )
                    } else {
                        // The state listener is registered before fetch is called, so updates from
                        // this fetch can reach it. In this case target must be an
                        // AssetPackManager.
                        AssetPackHelper.getManager().registerListener(AssetPackHelper.stateListener)
                        val param = AssetPackHelper.moduleNames
                        (target as AssetPackManager).fetch(param)
                        val eventName = StringDecoder.decode("KnMiZS5fKWUdY2g=", "gOWRyTCB")
                        EventLogger.logEvent(
                            "stencil_config",
                            eventName,
                            AnalyticsLogger.DEBUG
                        )
                    }
                } else {
                    // A completed pack switches the helper to using it and logs its stats.
                    AssetPackHelper.useAssetPack = true
                    AssetPackHelper.logAssetStats()
                }
                Unit
            }

            2 -> {
                val tag = target as String
                val database = input as SQLiteConnection
                var exists = false
                // Counts dependency rows of this work spec whose prerequisite has a state other
                // than 2. COUNT(*)=0 turns this into 1 when there are none and 0 otherwise.
                val statement =
                    database.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)")
                // The finally block closes the statement even if binding or stepping throws.
                try {
                    statement.bindText(1, tag)
                    val hasResult = statement.step()
                    if (hasResult) {
                        // Example: no open prerequisites gives a column value of 1 and returns
                        // true, while one open prerequisite gives 0 and returns false. If step
                        // yields no row, the result stays false.
                        val noDeps = statement.getLong(0).toInt() != 0
                        exists = noDeps
                    }
                } finally {
                    statement.close()
                }
                exists
            }

            else -> {
                // Any actionType other than 0, 1 or 2 lands here.
                val function = target as CreditsDialog2
                val activity = function.activity
                val launcher = TermsOfUseActivity.Launcher
                launcher.open(activity)
                Unit
            }
        }
    }
}
