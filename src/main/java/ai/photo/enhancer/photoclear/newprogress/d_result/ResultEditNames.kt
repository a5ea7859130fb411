/*
 * Gives the result re-edit screen short extension names over the app's shared classes, each a
 * single forwarding call to a member or companion the class already has. Apart from the fixed pref
 * keys, event categories and request codes written here, they add no state of their own. The prefs
 * accessors read and write booleans through the repository's prefs, reading false when nothing is
 * stored. Every process-screen starter funnels into openProcess, which packs the record id, mode
 * and batch flags into one intent. The crash logger wraps the caught error in a RuntimeException
 * carrying the message before handing it to Crashlytics.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.AdPolicy
import adsys.BannerAds
import adsys.RewardAds
import android.app.Activity
import android.content.Context
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import app.enhancer.data.BeautifyDataRepo
import app.enhancer.data.ColorizeDataRepo
import app.enhancer.data.EnhancerDataRepo
import app.iap.IapRepo
import app.model.BeautifyModel
import app.model.ColorizeModel
import app.model.EnhancerModel
import app.prefs.PhotoPrefRepository
import app.security.SignatureVerifier
import editor.action.EditorCore
import editor.step.StepType

// The names ResultEditActivity (the result re-edit screen) gives the app's shared classes: the
// product-type checks (ProcessTypes), the job records and their stores, prefs, billing, ads and
// the editor core. Each stands for a member the class already has.

/** Enhance: the 1x result (first of a pair) and the 3x one (second). */
fun ProcessTypes.isEnhanceBase(type: Int) = isNormalType(type)
/**
 * The high check tests the second slot of a type pair, while the base check goes through
 * isNormalType rather than a first-of-pair test.
 */
fun ProcessTypes.isEnhanceHigh(type: Int) = isSecondOfPair(type)

/** Repair (beautify): its base and high results. */
fun ProcessTypes.isRepairBase(type: Int) = isPrimaryBeautify(type)
fun ProcessTypes.isRepairHigh(type: Int) = isSecondaryBeautify(type)
fun ProcessTypes.isRepairFamily(type: Int) = isBeautify(type)
/**
 * toHigh and toBase move a type to the secondary or primary member of its pair, both computed by
 * ProcessTypes.
 */
fun ProcessTypes.toHigh(type: Int) = toSecondaryType(type)
fun ProcessTypes.toBase(type: Int) = toPrimaryType(type)
/**
 * Declared nullable, so callers must handle a type that has no name.
 */
fun ProcessTypes.getName(type: Int): String? = getAiTypeName(type)

/** The report (ad placement) code of a type is [code]. */
fun ProcessTypes.isReportType100(type: Int) = toCode(type) == 100
/**
 * Each compares the type's report code with one fixed value; toCode gives one code per call, so at
 * most one of these is true for a type.
 */
fun ProcessTypes.isReportType102(type: Int) = toCode(type) == 102
fun ProcessTypes.isReportType104(type: Int) = toCode(type) == 104
fun ProcessTypes.isReportType105(type: Int) = toCode(type) == 105
fun ProcessTypes.isReportType107(type: Int) = toCode(type) == 107

/** Job records: the result paths the screen shows. */
val EnhancerModel.resultPath: String get() = resultFilePath
/**
 * superResultPath here and secondResultPath of BeautifyModel both read the triple-result column.
 */
val EnhancerModel.superResultPath: String get() = tripleResultFilePath
val BeautifyModel.originalPath: String get() = uploadFilePath
val BeautifyModel.resultPath: String get() = resultFilePath
val BeautifyModel.secondResultPath: String get() = tripleResultFilePath
/**
 * Each lookup reads from that repo's own store, so an id only has meaning in the repo of its job
 * type.
 */
fun EnhancerDataRepo.findById(id: Long) = find(id)
fun BeautifyDataRepo.findById(id: Long) = find(id)
fun ColorizeDataRepo.findById(id: Long) = find(id)

/** Ads. */
fun AdPolicy.prepare() = init()
/**
 * Both checks call the same canShow, so banner and other ads follow one rule here.
 */
fun AdPolicy.shouldShowAds(context: Context) = canShow(context)
fun AdPolicy.shouldShowBanner(context: Context) = canShow(context)

/** Analytics: an event of [category]. */
fun EventLogger.track(category: String, itemId: String, debug: Boolean) = logEvent(category, itemId, debug)
/**
 * Fixed categories: dismissals log under view_activity, features under feature, screens under
 * screen, each with the given name as item id.
 */
fun EventLogger.trackDismiss(tag: String) = logEvent("view_activity", tag)
fun EventLogger.trackFeature(name: String) = logEvent("feature", name)
fun EventLogger.trackScreen(name: String) = logEvent("screen", name)

/** The page guards: each verifies the signature (a mismatch ends the process). */
fun SignatureVerifier.record(context: Context) = verifySignature(context)
fun SignatureVerifier.onSaved(context: Context) = verifySignature(context)

/** The editor core's open tool. */
val EditorCore.editMode: StepType get() = currentType

/** Prefs (AppPreferences / PrefsEditor). */
val PhotoPrefRepository.Companion.KEY_RETENTION_SHOWN: String get() = "pb_result_edit_retention_shown"
/**
 * Fixed key strings; renaming one loses the flag already stored under the old key, since the
 * getters then read false.
 */
val PhotoPrefRepository.Companion.KEY_ACTIVITY_DIALOG: String get() = "pb_result_edit_activity_dialog"
val PhotoPrefRepository.Companion.KEY_THREE_X_HINT: String get() = "pb_result_edit_3x_hint"
/**
 * Reads default to false, so until a write sets them the retention step and 3x hint count as not
 * shown.
 */
fun PhotoPrefRepository.isRetentionShown() = prefs.getBoolean(PhotoPrefRepository.KEY_RETENTION_SHOWN, false)
fun PhotoPrefRepository.isThreeXHintShown() = prefs.getBoolean(PhotoPrefRepository.KEY_THREE_X_HINT, false)
/**
 * The setter writes through apply, so the disk write is asynchronous while later reads through
 * prefs already see the new value.
 */
var PhotoPrefRepository.threeXHintShown: Boolean
    get() = isThreeXHintShown()
    set(value) = prefs.edit().putBoolean(PhotoPrefRepository.KEY_THREE_X_HINT, value).apply()
var PhotoPrefRepository.activityDialogShown: Boolean
    get() = prefs.getBoolean(PhotoPrefRepository.KEY_ACTIVITY_DIALOG, false)
    set(value) = prefs.edit().putBoolean(PhotoPrefRepository.KEY_ACTIVITY_DIALOG, value).apply()
/** A user in the new flow: fewer than two app opens (isNewUser). */
fun PhotoPrefRepository.isNewFlow() = isNewUser
/** Results shown so far. */
fun PhotoPrefRepository.getEnhanceCount() = getViewCount()
/**
 * The exit-ad time is the stored last-interstitial time, so setting one sets the other.
 */
fun PhotoPrefRepository.setLastExitAdTime(time: Long) = setLastInterstitialTime(time)
fun PhotoPrefRepository.getLastExitAdTime() = getLastInterstitialTime()
fun PhotoPrefRepository.setLastClick(scene: String) = setInterstitialClickScene(scene)
fun PhotoPrefRepository.setLastProductType(type: Int) = setLastProcessType(type)
fun PhotoPrefRepository.getPriorityPackages() = getPriorityApps()

/** Billing (IapManager). */
fun IapRepo.isVip() = isPro()
/**
 * Add and remove take the same listener object, so the screen must keep the instance it registered
 * in order to remove it.
 */
fun IapRepo.addStateListener(listener: purchase.RestoreListener) = addRestoreListener(listener)
fun IapRepo.removeStateListener(listener: purchase.RestoreListener) = removeRestoreListener(listener)
fun IapRepo.addErrorListener(listener: app.billing.callbacks.ProductCallbacks) = addProductListener(listener)
fun IapRepo.removeErrorListener(listener: app.billing.callbacks.ProductCallbacks) = removeProductListener(listener)
/**
 * The scene tags are the repo's statTags, emptied through clearEventNames.
 */
val IapRepo.sceneTags: MutableList<String> get() = statTags
fun IapRepo.clearTags() = clearEventNames()
/**
 * Passes 0 for the two leading arguments of the full purchase call, with type, offer tag and scene
 * tag forwarded as given.
 */
fun IapRepo.purchase(activity: Activity, type: Int, offerTag: String, tag: String) = purchase(activity, 0, 0, type, offerTag, tag)
fun app.helper.SubscriptionHelper.freeTrialProduct() = freeTrial()

/** Ads. */
fun RewardAds.isLoading() = false
fun RewardAds.isLoaded() = hasLoadedAd()
fun RewardAds.onPause(activity: Activity) = pause(activity)
fun RewardAds.onResume(activity: Activity) = resume(activity)
/**
 * Reordered into the full show call's order, with the activity third and null last.
 */
fun RewardAds.show(activity: Activity, scene: Int, placement: Int) = show(scene, placement, activity, null)
/**
 * Each getInstance name forwards to that ad class's companion get.
 */
fun BannerAds.Companion.getInstance() = get()
fun BannerAds.destroy(activity: Activity) = Unit
fun adsys.InterstitialAds.Companion.getInstance() = get()
fun adsys.IapCloseInterstitial.Companion.getInstance() = get()
fun app.avatar.repo.RemoteConfig.adTimeoutMillis() = rewardTimeoutMs()
fun ai.photo.enhancer.photoclear.newprogress.b_preview.NetworkTipDialog.showWith(captureAllowed: Boolean) = show()
fun ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar.applyConfig(range: editui.SeekBarRange) = setRange(range)
fun ai.photo.enhancer.photoclear.RScrollRulerView.scrollToValue(value: Float, quiet: Boolean) = setValue(value, quiet)
val melrono.CropRatioOption.Companion.options get() = ratios

/** The screen base. */
fun ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity.Companion.setOnClick(
    activity: ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity, id: Int, listener: android.view.View.OnClickListener
) = activity.findViewById<android.view.View>(id)?.setOnClickListener(listener)
/**
 * Adapts a plain OnClickListener to the throttled helper: interval is the throttle window, with
 * false and 0 for the helper's two extra arguments.
 */
fun ai.photo.enhancer.photoclear.ClickThrottle.setOnClick(view: android.view.View, interval: Long, listener: android.view.View.OnClickListener) =
    setOnThrottledClick(view, interval, false, { listener.onClick(it) }, 0)
/**
 * The view with the given id becomes the status bar placeholder.
 */
fun ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity.setPaddingTopView(id: Int) = setStatusBarPlaceholder(id)
/**
 * True while the base records the screen as resumed.
 */
val ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity.isActivityVisible: Boolean get() = resumed
/**
 * The offset becomes the editor view's edit-mode bottom safe area.
 */
fun com.lanbetec.photoeditor.view.PhotoEditorView.setBottomOffset(offset: Int) { editModeBottomSafeArea = offset }

/** The editor core. */
suspend fun EditorCore.prepare() = load()

/** Re-processing from the result editor: the process screen makes the high result of the record. */
fun ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity.Companion.startEnhance(activity: Activity, mode: Int, task: EnhancerModel) =
    openProcess(activity, task.id, mode, false, -1)
/**
 * Batch starters pass true and the picture index; single starters pass false and -1, which
 * openProcess then leaves out of the intent.
 */
fun ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity.Companion.startEnhanceBatch(activity: Activity, task: EnhancerModel, mode: Int, index: Int) =
    openProcess(activity, task.id, mode, true, index)
/**
 * Single repair always opens with the fixed mode 2134524, whatever the record's own type.
 */
fun ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity.Companion.startRepair(activity: Activity, record: BeautifyModel) =
    openProcess(activity, record.id, 2134524, false, -1)
fun ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity.Companion.startRepairBatch(activity: Activity, record: BeautifyModel, mode: Int, index: Int) =
    openProcess(activity, record.id, mode, true, index)

/** The process screen on record [id] in [mode], as the result pages open it (request 200). */
private fun openProcess(activity: Activity, id: Long, mode: Int, batch: Boolean, index: Int) {
    // The intent targets RProcess directly.
    val intent = android.content.Intent(activity, ai.photo.enhancer.photoclear.RProcess::class.java)
    intent.putExtra("el_embt", id)
    intent.putExtra("ei_em", mode)
    intent.putExtra("eb_iep", batch)
    // The index extra is written only for batch runs, so a single run's intent carries no index.
    if (batch) intent.putExtra("ei_eppo", index)
    // The outcome comes back to the caller's onActivityResult under request code 200.
    activity.startActivityForResult(intent, 200)
}

/** A caught error, recorded for the crash log. */
internal fun app.iap2.CrashReporter.log(message: String, e: Throwable) =
    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(RuntimeException(message, e))

/** The free-trial explainer, as the result pages open it (request 6001). */
fun ai.photo.enhancer.photoclear.pages.d_iap.IapFreeTrialExplainActivity.Companion.start(activity: Activity, source: Int) =
    activity.startActivityForResult(
        android.content.Intent(activity, ai.photo.enhancer.photoclear.RIapFreeTrialExplain::class.java).putExtra("e_i", source), 6001
    )
