/*
 * Runs one of five click handlers chosen by kind, and each handler casts target to the screen it
 * serves. Kind 0 picks a fixed video option in VideoTimesDialog. Kind 1 advances the four-step
 * guide in NewGuideCActivity. Kind 2 runs an integrity check and then starts the free-trial
 * purchase. Kind 3 closes the renewal dialog along with its activity, and any other kind continues
 * or opens an upload slot in the two-face selector. If kind does not match the target's real type,
 * the cast throws ClassCastException, and every branch returns Unit.
 */
package app.ui.callbacks

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapFreeTrialExplainActivity
import ai.photo.enhancer.photoclear.video.a_select.AiVideoSelectTwoFaceActivity
import app.analytics.EventLogger
import app.dialog.IapRenewDialog as RenewDialog
import guide.FourthPageRunnable
import guide.SecondPageRunnable
import guide.ThirdPageRunnable
import app.helper.MainActivityLauncher
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.security.SignatureVerifier as AppCheck
import app.ui.util.EventKeys
import app.prefs.PhotoPrefRepositoryProvider
import app.security.SignatureVerifier as AppProtector
import app.iap.callbacks.FreeTrialPurchaseSupplier
import app.security.SignatureVerifier as IntegrityChecker
import app.device.PreferenceKeys as PreferenceStore
import app.avatar.repo.AnalyticsLogger
import app.security.SignatureVerifier as AppVerifier
import java.util.Arrays

// One click handler class shared by several screens; kind selects the handler.
class GuideIapVideoClickAction(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * No branch reads p1, so only target and kind decide what happens.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val view = target as VideoTimesDialog
                // This sends the fixed option string to the dialog's listener, and
                // MelvoNorClickAction kind 0 does the same with a different string.
                view.listener.onOptionSelected("ai_video_10")
            }
            1 -> {
                val act = target as NewGuideCActivity
                // Both checks run before any guide step, and they are the same SignatureVerifier
                // under two import aliases.
                AppCheck.check(act)
                AppVerifier.check(act)
                // currentStep selects the next page: 0 goes to page 2, 1 to page 3, 2 to page 4,
                // and 3 leaves the guide. This when has no else, so any other value does nothing.
                when (act.currentStep) {
                    0 -> {
                        AnalyticsLogger.logViewFirst("guide_next_all")
                        AnalyticsLogger.logViewFirst("guide_next_C_1")
                        act.titleText?.setText(act.getString(R.string.guide_c_title2))
                        act.animateTitleIn()
                        // The page change is posted to the pager's queue, so it runs after this
                        // click returns. If pagerList is null, no page change is posted, but the
                        // title and dots still update.
                        act.pagerList?.post(SecondPageRunnable(act, 0))
                        // The highlight moves from the first dot to the second, and a null dot is
                        // skipped.
                        act.dotFirst?.let { act.setDotNormal(it) }
                        act.dotSecond?.let { act.setDotSelected(it) }
                        AnalyticsLogger.logViewFirst("guide_show_all")
                        AnalyticsLogger.logViewFirst("guide_show_C_2")
                    }
                    1 -> {
                        AnalyticsLogger.logViewFirst("guide_next_all")
                        AnalyticsLogger.logViewFirst("guide_next_C_2")
                        act.titleText?.setText(act.getString(R.string.guide_c_title3))
                        act.animateTitleIn()
                        act.pagerList?.post(ThirdPageRunnable(act, 0))
                        act.dotSecond?.let { act.setDotNormal(it) }
                        act.dotThird?.let { act.setDotSelected(it) }
                        AnalyticsLogger.logViewFirst("guide_show_all")
                        AnalyticsLogger.logViewFirst("guide_show_C_3")
                    }
                    2 -> {
                        AnalyticsLogger.logViewFirst("guide_next_all")
                        AnalyticsLogger.logViewFirst("guide_next_C_3")
                        act.titleText?.setText(act.getString(R.string.guide_c_title_4))
                        act.animateTitleIn()
                        act.pagerList?.post(FourthPageRunnable(act, 0))
                        act.dotThird?.let { act.setDotNormal(it) }
                        act.dotFourth?.let { act.setDotSelected(it) }
                        AnalyticsLogger.logViewFirst("guide_show_all")
                        AnalyticsLogger.logViewFirst("guide_show_C_4")
                    }
                    3 -> {
                        EventLogger.logEvent("guide", "guide_next_all", AnalyticsLogger.debugEnabled)
                        EventLogger.logEvent("guide", "guide_next_C_4", AnalyticsLogger.debugEnabled)
                        // The purchase type decides the exit. The priority path increments the
                        // open-app counter and opens the main entrance. The other path opens the
                        // IAP screen with the arguments 9, 703, 9. Both paths set pb_isgp to true
                        // and set result code 210 before launching.
                        val priorityType = ProductCatalog.selectPriorityType(IapRepo.getInstance(act).purchaseType)
                        if (priorityType) {
                            val prefs = PhotoPrefRepositoryProvider.getInstance(act)
                            prefs.incrementOpenAppTimes()
                            PreferenceStore.getInstance(PhotoPrefRepositoryProvider.getInstance(act).appContext).putBoolean("pb_isgp", true)
                            act.setResult(210)
                            MainActivityLauncher.launchEntrance(act, resultId = null)
                        } else {
                            PreferenceStore.getInstance(PhotoPrefRepositoryProvider.getInstance(act).appContext).putBoolean("pb_isgp", true)
                            act.setResult(210)
                            IapActivity.launch(act, 9, 703, 9, null, null)
                        }
                        // finish runs after either launch, so the guide does not stay behind the
                        // new screen.
                        act.finish()
                    }
                }
            }
            2 -> {
                // This event is logged before the signature checks run.
                EventLogger.logEvent("iap", "a_iap_continue_all", AnalyticsLogger.debugEnabled)
                val act = target as IapFreeTrialExplainActivity
                AppProtector.check(act)
                // Compare the embedded signature fragment: a random-length prefix on even milliseconds, the whole fragment otherwise.
                try {
                    // The fragment covers the 31 characters at indices 1354 to 1384. If the
                    // signature is shorter, substring throws, and the catch below turns that into
                    // fail.
                    val signature = IntegrityChecker.appSignature(act).substring(1354, 1385)
                    val bytes = signature.toByteArray(Charsets.UTF_8)
                    val expected = "25a37960bd69de77d471c96508287d7".toByteArray(Charsets.UTF_8)
                    if (System.currentTimeMillis() % 2 == 0L) {
                        // end is drawn from 0 until bytes.size / 2. For 31 bytes that is 0 to 14,
                        // and the loop compares indices 0 through end inclusive, so it checks 1 to
                        // 15 leading bytes.
                        val end = IntegrityChecker.random.nextInt(0, bytes.size / 2)
                        var i = 0
                        var result: Int
                        while (true) {
                            if (i > end) {
                                // Getting here means every compared byte matched. 134217728 equals
                                // 0x8000000, while a mismatch leaves 16.
                                result = 134217728
                                break
                            }
                            if (bytes[i] != expected[i]) {
                                result = 16
                                break
                            }
                            i++
                        }
                        // The xor with 0x8000000 is zero only for the full-match value, so a
                        // result of 16 calls fail.
                        if ((result xor 0x8000000) != 0) {
                            IntegrityChecker.fail()
                        }
                    } else if (!Arrays.equals(expected, bytes)) {
                        IntegrityChecker.fail()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    IntegrityChecker.fail()
                }
                IapRepo.getInstance(act).debug = AnalyticsLogger.debugEnabled
                IapRepo.getInstance(act).clearCompliantLists()
                val iapRepo = IapRepo.getInstance(act)
                act.addOriginTags("3dfree", EventKeys.year3Key(), iapRepo.veSuccessSuffixes)
                val product = SubscriptionHelper.yearlyTrialProduct()
                act.runWithViews(
                    act.getSkipView(),
                    act.animationView,
                    act.getTitleView(),
                    act.getSubtitleView(),
                    FreeTrialPurchaseSupplier(
                        act,
                        product
                    )
                )
            }
            3 -> {
                val dialog = target as RenewDialog
                // The listener's activity finishes before the dialog is dismissed, so closing this
                // way also leaves the screen behind the dialog.
                dialog.listener.activity.finish()
                dialog.dismiss()
            }
            else -> {
                val act = target as AiVideoSelectTwoFaceActivity
                val firstFace = act.firstFace
                val secondFace = act.secondFace
                // Continuing needs both slots present and holding an image. Otherwise the user is
                // sent to fill a slot: slot 2 if only the first has an image, or slot 1 whenever
                // the first is empty or missing, even if the second already has an image.
                if (firstFace != null && firstFace.hasImage() && secondFace != null && secondFace.hasImage()) {
                    EventLogger.logEvent("video", "a_video_choose_continue", AnalyticsLogger.debugEnabled)
                    act.onContinue()
                } else {
                    // firstFace is read again here. Both paths log the same upload event, and only
                    // the slot number passed to selectImage differs.
                    val current = act.firstFace
                    if (current != null && current.hasImage()) {
                        EventLogger.logEvent("video", "a_video_choose_upload_click", AnalyticsLogger.debugEnabled)
                        act.selectImage(2)
                    } else {
                        EventLogger.logEvent("video", "a_video_choose_upload_click", AnalyticsLogger.debugEnabled)
                        act.selectImage(1)
                    }
                }
            }
        }
        return Unit
    }
}
