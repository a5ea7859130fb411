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
fun ProcessTypes.isEnhanceHigh(type: Int) = isSecondOfPair(type)

/** Repair (beautify): its base and high results. */
fun ProcessTypes.isRepairBase(type: Int) = isPrimaryBeautify(type)
fun ProcessTypes.isRepairHigh(type: Int) = isSecondaryBeautify(type)
fun ProcessTypes.isRepairFamily(type: Int) = isBeautify(type)
fun ProcessTypes.toHigh(type: Int) = toSecondaryType(type)
fun ProcessTypes.toBase(type: Int) = toPrimaryType(type)
fun ProcessTypes.getName(type: Int): String? = getAiTypeName(type)

/** The report (ad placement) code of a type is [code]. */
fun ProcessTypes.isReportType100(type: Int) = toCode(type) == 100
fun ProcessTypes.isReportType102(type: Int) = toCode(type) == 102
fun ProcessTypes.isReportType104(type: Int) = toCode(type) == 104
fun ProcessTypes.isReportType105(type: Int) = toCode(type) == 105
fun ProcessTypes.isReportType107(type: Int) = toCode(type) == 107

/** Job records: the result paths the screen shows. */
val EnhancerModel.resultPath: String get() = resultFilePath
val EnhancerModel.superResultPath: String get() = tripleResultFilePath
val BeautifyModel.originalPath: String get() = uploadFilePath
val BeautifyModel.resultPath: String get() = resultFilePath
val BeautifyModel.secondResultPath: String get() = tripleResultFilePath
fun EnhancerDataRepo.findById(id: Long) = find(id)
fun BeautifyDataRepo.findById(id: Long) = find(id)
fun ColorizeDataRepo.findById(id: Long) = items.firstOrNull { it.id == id }

/** Ads. */
fun AdPolicy.prepare() = init()
fun AdPolicy.shouldShowAds(context: Context) = canShow(context)
fun AdPolicy.shouldShowBanner(context: Context) = canShow(context)

/** Analytics: an event of [category]. */
fun EventLogger.track(category: String, itemId: String, debug: Boolean) = logEvent(category, itemId, debug)
fun EventLogger.trackDismiss(tag: String) = logEvent("view_activity", tag)
fun EventLogger.trackFeature(name: String) = logEvent("feature", name)
fun EventLogger.trackScreen(name: String) = logEvent("screen", name)

/** The page guards: each verifies the signature (a mismatch ends the process). */
fun SignatureVerifier.record(context: Context) = verifySignature(context)
fun SignatureVerifier.onSaved(context: Context) = verifySignature(context)

/** The editor core's open tool. */
val EditorCore.editMode: StepType get() = currentType
