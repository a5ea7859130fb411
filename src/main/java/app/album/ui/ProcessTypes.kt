/*
 * Maps integer process-type codes to tag strings, analytics names and ad codes, tests which
 * feature family a code belongs to, and reads process data and edited images from Intent extras.
 * Most features use a primary and a secondary code, and toPrimaryType and toSecondaryType convert
 * between them, giving 404 after a beta log for any other code. The many one-line members at the
 * end only forward to these core functions, so changing a core mapping changes every alias that
 * calls it.
 */
package app.album.ui

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import app.home.ProcessData
import app.home.UserProcessImage
import log.Logger

object ProcessTypes {

/**
 * Both codes of a pair share one tag, and unknown codes fall back to "all" instead of null, e.g.
 * 13431230 gives "all" here but "hdvideo" in getAiTypeName.
 */
fun getProcessTag(currentProcessType: Int) = when (currentProcessType) {
    1023341, 1023342 -> "enhance"
    2134523, 2134524 -> "beautify"
    3632424, 3632425 -> "clarity"
    5343125, 5343126 -> "restore"
    9434123 -> "colorize"
    4331414, 4331415 -> "descratch"
    1123341 -> "face"
    11431230 -> "filters"
    12431230 -> "video"
    14431230 -> "airestore"
    14731230 -> "retouch"
    14731231 -> "brarelor"
    else -> "all"
}

fun Intent.getProcessData(): ProcessData? {
    return if (hasExtra("bundle_key_process_data")) {
        // From API 33 the value is read through ProcessDataExtraReader; older releases use the
        // untyped getParcelableExtra, where a value of another type becomes null through as?.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ProcessDataExtraReader.read(this) as ProcessData?
        } else {
            getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData?
        }
    } else {
        null
    }
}

/**
 * Checked top to bottom, first match wins; unlike getProcessTag it splits video into aivideo and
 * hdvideo, names 14731230 airetouch and returns null for unknown codes.
 */
fun getAiTypeName(currentProcessType: Int) = when {
    isEnhance(currentProcessType) -> "enhance"
    isBeautify(currentProcessType) -> "beautify"
    isClarity(currentProcessType) -> "clarity"
    isRestore(currentProcessType) -> "restore"
    isColorize(currentProcessType) -> "colorize"
    isDescratch(currentProcessType) -> "descratch"
    currentProcessType == 1123341 -> "face"
    isFilter(currentProcessType) -> "filters"
    currentProcessType == 12431230 -> "aivideo"
    currentProcessType == 13431230 -> "hdvideo"
    currentProcessType == 14431230 -> "airestore"
    currentProcessType == 14731230 -> "airetouch"
    isBrareLorType(currentProcessType) -> "brarelor"
    else -> null
}

fun Intent.getEditData(): List<UserProcessImage>? {
    // Any exception while reading the extra is caught and treated as a missing extra, so callers
    // get null.
    val upiArray = try {
        if (hasExtra("ed_upi")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                EditedImagesExtraReader.read(this) as? Array<Parcelable?>?
            } else {
                getParcelableArrayExtra("ed_upi")
            }
        } else {
            null
        }
    } catch (e: Exception) {
        // Null entries and entries that are not UserProcessImage are dropped, so the list can be
        // shorter than the array or empty.
        null
    }?.filterIsInstance<UserProcessImage>()?.toTypedArray()
    return upiArray?.toList()
}

/**
 * Both codes of a pair share one ad code; any other type, such as 12431230 or 14731230, logs a
 * beta message and yields 404.
 */
fun toCode(processType: Int) = when (processType) {
    1023341, 1023342 -> 100
    2134523, 2134524 -> 101
    3632424, 3632425 -> 102
    5343125, 5343126 -> 104
    4331414, 4331415 -> 105
    9434123 -> 103
    1123341 -> 106
    11431230 -> 107
    else -> {
        Logger.logBeta("There's something wrong, processType is $processType can't found")
        404
    }
}

/**
 * True only for the first code of the enhance, clarity, descratch and restore pairs; beautify's
 * 2134523 is not included.
 */
fun isNormalType(processType: Int) = processType == 1023341 ||
    processType == 3632424 ||
    processType == 4331414 ||
    processType == 5343125

/**
 * Second code of the same four pairs; beautify's 2134524 is not included here either.
 */
fun isSecondOfPair(processType: Int) = processType == 1023342 ||
    processType == 3632425 ||
    processType == 4331415 ||
    processType == 5343126

/**
 * Converts a secondary code to its primary for all five pairs, beautify included; a primary code
 * is not passed through, so toPrimaryType(1023341) logs and returns 404.
 */
fun toPrimaryType(currentProcessType: Int) = when (currentProcessType) {
    1023342 -> 1023341
    2134524 -> 2134523
    3632425 -> 3632424
    4331415 -> 4331414
    5343126 -> 5343125
    else -> {
        Logger.logBeta("There's something wrong, processType is $currentProcessType can't found")
        404
    }
}

/**
 * Inverse of toPrimaryType: toSecondaryType(2134523) is 2134524, but a secondary input such as
 * 2134524 yields 404.
 */
fun toSecondaryType(currentProcessType: Int) = when (currentProcessType) {
    1023341 -> 1023342
    2134523 -> 2134524
    3632424 -> 3632425
    4331414 -> 4331415
    5343125 -> 5343126
    else -> {
        Logger.logBeta("There's something wrong, processType is $currentProcessType can't found")
        404
    }
}

fun isDescratch(processType: Int) = processType == 4331414 ||
    processType == 4331415

fun isRestore(processType: Int) = processType == 5343125 ||
    processType == 5343126

fun isColorize(processType: Int) = processType == 9434123

fun isClarity(processType: Int) = processType == 3632424 ||
    processType == 3632425

fun isBeautify(processType: Int) = processType == 2134523 ||
    processType == 2134524

fun isPrimaryBeautify(processType: Int) = processType == 2134523

fun isSecondaryBeautify(processType: Int) = processType == 2134524

fun isEnhance(processType: Int) = processType == 1023341 ||
    processType == 1023342

/**
 * Takes Int? so a null type simply compares false.
 */
fun isFilter(processType: Int?) = processType == 11431230

fun isBrareLorType(processType: Int?) = processType == 14731231

    // Callers from several versions of the screens name the same checks differently.
    @JvmName("getProcessDataOf")
    fun getProcessData(intent: Intent?): ProcessData? = intent?.getProcessData()

    /** The photos a picker sent back: each one's original path. */
    fun getResultPaths(intent: Intent): List<String>? = intent.getEditData()?.map { it.originalPath }

    /**
     * The JVM name keeps this member apart from the Intent.getEditData extension, which also
     * compiles to a method taking one Intent.
     */
    @JvmName("getEditDataOf")
    fun getEditData(intent: Intent): List<UserProcessImage>? = intent.getEditData()

    /**
     * Every alias from here through getLogName returns exactly the getProcessTag result, "all"
     * fallback included.
     */
    fun shortName(processType: Int) = getProcessTag(processType)
    fun shortNameOf(processType: Int) = getProcessTag(processType)
    fun toName(processType: Int) = getProcessTag(processType)
    fun toKey(processType: Int) = getProcessTag(processType)
    fun eventName(processType: Int) = getProcessTag(processType)
    fun getProcessKey(processType: Int) = getProcessTag(processType)
    fun getLogName(processType: Int) = getProcessTag(processType)
    fun isClarify(processType: Int) = isClarity(processType)
    fun isAiFilter(processType: Int?) = isFilter(processType)
    /**
     * These two can return null for unknown types, unlike the tag aliases.
     */
    fun statName(processType: Int) = getAiTypeName(processType)
    fun nameOf(processType: Int) = getAiTypeName(processType)
    /**
     * Logs and returns 404 for unmapped types, just as toCode does.
     */
    fun adTypeOf(processType: Int) = toCode(processType)

    /**
     * Both forward to the pair converters and share their 404 result when given a code from the
     * wrong side of a pair.
     */
    fun toAltMode(processType: Int) = toSecondaryType(processType)
    fun toMainMode(processType: Int) = toPrimaryType(processType)

    /** First code of any enhance-like pair (enhance, clarity, descratch, restore). */
    fun isEnhanceMain(processType: Int) = isNormalType(processType)
    fun isUpscale(processType: Int) = isNormalType(processType)
    /**
     * These four are true for the second code of the enhance, clarity, descratch and restore pairs
     * and never for beautify.
     */
    fun isEnhanceAlt(processType: Int) = isSecondOfPair(processType)
    fun isHdEnhance(processType: Int) = isSecondOfPair(processType)
    fun isPairedType(processType: Int) = isSecondOfPair(processType)
    fun isAlias(processType: Int) = isSecondOfPair(processType)
    /** First code of every pair, beautify included. */
    fun isNormal(processType: Int) = isNormalType(processType) || isPrimaryBeautify(processType)

    fun isEnhanceFeature(processType: Int) = isEnhance(processType)
    fun isEnhanceType(processType: Int) = isEnhance(processType)
    /** The three enhance-like features other than enhance itself. */
    fun isTripleEnhance(processType: Int) = isClarity(processType) || isDescratch(processType) || isRestore(processType)

    /**
     * All three match both beautify codes, 2134523 and 2134524.
     */
    fun isBeautifyFeature(processType: Int) = isBeautify(processType)
    fun isBeauty(processType: Int) = isBeautify(processType)
    fun isReadAloud(processType: Int) = isBeautify(processType)
    fun isBeautifyMain(processType: Int) = isPrimaryBeautify(processType)
    fun isBeautifyStart(processType: Int) = isPrimaryBeautify(processType)
    fun isSingleBeautify(processType: Int) = isPrimaryBeautify(processType)
    /**
     * The three below match only the secondary beautify code 2134524.
     */
    fun isBeautifyAlt(processType: Int) = isSecondaryBeautify(processType)
    fun isBeautifyEnd(processType: Int) = isSecondaryBeautify(processType)
    fun isTripleBeautify(processType: Int) = isSecondaryBeautify(processType)

    /**
     * Both take Int?, so a null type gives false.
     */
    fun isAvatar(processType: Int?) = isFilter(processType)
    fun isBrareLor(processType: Int?) = isBrareLorType(processType)
}
