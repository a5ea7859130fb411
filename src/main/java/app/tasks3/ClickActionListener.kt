/*
 * Routes a view click to one of three actions chosen by `type`, casting the untyped `target` to
 * the class that branch expects. Type 0, on the welcome screen, loads and shows an ad, counts an
 * app open, sets the "pb_isnwp" flag, launches the entrance screen and finishes the welcome
 * activity. Type 1 selects the yearly period in a plan picker and refreshes it. Any other type
 * runs the crop screen's done action: it drops repeat clicks, logs events, compares a slice of the
 * signature text with a fixed value, then launches the save coroutine.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeXActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.PreferenceStore
import app.functional.CoroutineLauncher
import app.helper.MainActivityLauncher
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.prefs.PhotoPrefRepository
import app.subscribe.DatePeriod
import app.subscribe.PlanPickerDialog
import app.ui.util.EventKeys
import melrono.SaveFileCoroutine
import app.security.SignatureVerifier as IntegrityGuard
import provider.NativeAdLoader as AdManager
import security.signing.context.ContextSignatureGuard

class ClickActionListener(val target: Any, val type: Int) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        // The target must be an instance of the class cast in the chosen branch; a mismatched pair
        // throws ClassCastException.
        when (type) {
            0 -> {
                val activity = target as WelcomeXActivity
                AdManager.getInstance().loadAd(activity)
                AdManager.getInstance().show(activity)
                AnalyticsLogger.logWelcomeAd("welcomeads_start_click")
                PhotoPrefRepository.getInstance(activity).incrementOpenAppTimes()
                val prefRepository = PhotoPrefRepository.getInstance(activity)
                PreferenceStore.putBoolData(PreferenceStore.getInstance(prefRepository.context), "pb_isnwp", true)
                // The flag and open count are written before the launch, and the welcome activity
                // is finished only after the next screen has been started.
                MainActivityLauncher.launchEntrance(activity, null, "N", 2)
                activity.finish()
            }

            1 -> {
                val dialog = target as PlanPickerDialog
                // The choice is set first so both update calls below read Year.
                dialog.primaryChoice = DatePeriod.Year
                dialog.updatePrimaryOptions()
                dialog.updateActionButton()
            }

            else ->{
                val activity = target as PhotoCropActivity
                // Re-entry guard: once isLoading is true, every later click returns at once, and
                // this branch never sets it back to false.
                if (activity.isLoading) {
                    return
                }
                activity.isLoading = true



                // These two events fire on every accepted done click, before the combined keys.
                EventLogger.logEvent("a_done", "a_done_click_all", AnalyticsLogger.tracker)
                EventLogger.logEvent("a_done", "a_done_click_crp_all_all", AnalyticsLogger.tracker)
                //启动时是否会员
                val subString = if (ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)) "Y" else "N"
                // Keys combine "a_done_click" with the keys for "crp1", the edit type name and "Y"
                // or "N" for whether the stored purchase type is valid; each is logged under
                // "a_done".
                val keys = EventKeys.combineEventKeys(
                    "a_done_click",
                    EventKeys.allKeysFor("crp1"),
                    EventKeys.allKeysFor(activity.getEditTypeName()),
                    EventKeys.allKeysFor(subString)
                )
                for (key in keys) {
                    EventLogger.logEvent("a_done", key, AnalyticsLogger.tracker)
                }

                val random = IntegrityGuard.random
                val chars = java.nio.charset.StandardCharsets.UTF_8
                // substring(1410, 1441) yields 31 characters, the same length as the constant
                // below. Text shorter than 1441 throws StringIndexOutOfBoundsException, which the
                // catch turns into halt and a throw.
                try {
                    val hash =
                        IntegrityGuard.getSignatureText(activity).substring(1410, 1441)
                    val bytesHash: ByteArray = hash.toByteArray(chars)
                    val bytesToCheck = "72c44c15e879cae581c70de9099d26d".toByteArray(chars)
                    var checkFlag: Int
                    // The parity of the current millisecond picks the check. For 31 bytes,
                    // endIndex is nextInt(0, 15), so 0 to 14, and bytes 0..endIndex inclusive are
                    // compared. A full match leaves checkFlag at 134217728, which equals
                    // 0x8000000, so the xor is 0 and execution continues. Any mismatch sets 16,
                    // the xor is nonzero, and it halts and throws. The odd path compares all
                    // bytes.
                    if (System.currentTimeMillis() % 2 == 0L) {
                        var startIndex = 0
                        val endIndex = random.nextInt(0, bytesHash.size / 2)
                        while (true) {
                            if (startIndex > endIndex) {
                                checkFlag = 134217728
                                break
                            }
                            if (bytesHash[startIndex] != bytesToCheck[startIndex]) {
                                checkFlag = 16
                                break
                            }
                            startIndex++
                        }
                        if ((checkFlag xor 0x8000000) != 0) {
                            IntegrityGuard.halt()
                            throw NullPointerException()
                        }
                    } else {
                        if (!bytesToCheck.contentEquals(bytesHash)) {
                            IntegrityGuard.halt()
                            throw NullPointerException()
                        }
                    }
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                    IntegrityGuard.halt()
                    throw NullPointerException()
                }


                // Reached only when no exception escaped the block above; the save coroutine runs
                // with this activity.
                ContextSignatureGuard.verifySignature(activity)
                CoroutineLauncher.launch(activity, null, null, { SaveFileCoroutine.run(this, activity) }, 3)


            }
        }
    }
}
