package app.album.ui

import android.content.Intent
import process.ProcessData

/**
 * Process type codes used across the album, process and result screens. The enhance-family tools
 * and beautify come in pairs (main code, alternative code = main + 1).
 */
object ProcessTypes {
    const val ENHANCE = 1023341
    const val ENHANCE_ALT = 1023342
    const val BEAUTIFY = 2134523
    const val BEAUTIFY_ALT = 2134524
    const val CLARITY = 3632424
    const val CLARITY_ALT = 3632425
    const val DESCRATCH = 4331414
    const val DESCRATCH_ALT = 4331415
    const val RESTORE = 5343125
    const val RESTORE_ALT = 5343126
    const val CARTOON = 6321245
    const val COLORIZE = 9434123
    const val FACE = 1123341
    const val AVATAR = 10431230
    const val FILTER = 11431230
    const val AI_VIDEO = 12431230
    const val HD_VIDEO = 13431230
    const val AI_RESTORE = 14431230
    const val HD_PORTRAIT = 14531230
    const val HD_GROUP = 14631230
    const val RETOUCH = 14731230
    const val BRARELOR = 14731231

    private const val KEY_PROCESS_DATA = "bundle_key_process_data"
    private const val KEY_EDIT_DATA = "bundle_key_edit_data"

    private val enhanceMain = intArrayOf(ENHANCE, CLARITY, DESCRATCH, RESTORE)
    private val enhanceAlt = intArrayOf(ENHANCE_ALT, CLARITY_ALT, DESCRATCH_ALT, RESTORE_ALT)

    @JvmStatic fun isEnhanceMain(type: Int?): Boolean = type != null && type in enhanceMain
    @JvmStatic fun isEnhanceAlt(type: Int?): Boolean = type != null && type in enhanceAlt
    @JvmStatic fun isEnhance(type: Int?): Boolean = isEnhanceMain(type) || isEnhanceAlt(type)
    @JvmStatic fun isEnhanceFeature(type: Int?): Boolean = isEnhance(type)
    @JvmStatic fun isEnhanceType(type: Int?): Boolean = type == ENHANCE || type == ENHANCE_ALT
    @JvmStatic fun isTripleEnhance(type: Int?): Boolean = type == CARTOON
    @JvmStatic fun isUpscale(type: Int?): Boolean = isEnhanceType(type)
    @JvmStatic fun isHdEnhance(type: Int?): Boolean = type == CLARITY || type == CLARITY_ALT
    @JvmStatic fun isClarity(type: Int?): Boolean = isHdEnhance(type)
    @JvmStatic fun isDescratch(type: Int?): Boolean = type == DESCRATCH || type == DESCRATCH_ALT
    @JvmStatic fun isRestore(type: Int?): Boolean = type == RESTORE || type == RESTORE_ALT

    @JvmStatic fun isBeautifyStart(type: Int?): Boolean = type == BEAUTIFY
    @JvmStatic fun isBeautifyEnd(type: Int?): Boolean = type == BEAUTIFY_ALT
    @JvmStatic fun isBeautifyMain(type: Int?): Boolean = isBeautifyStart(type)
    @JvmStatic fun isBeautifyAlt(type: Int?): Boolean = isBeautifyEnd(type)
    @JvmStatic fun isBeautify(type: Int?): Boolean = isBeautifyStart(type) || isBeautifyEnd(type)
    @JvmStatic fun isBeautifyFeature(type: Int?): Boolean = isBeautify(type)
    @JvmStatic fun isSingleBeautify(type: Int?): Boolean = isBeautifyStart(type)
    @JvmStatic fun isTripleBeautify(type: Int?): Boolean = isBeautifyEnd(type)

    /** Main code of a pair (enhance family or beautify). */
    @JvmStatic fun isNormalType(type: Int?): Boolean = isEnhanceMain(type) || isBeautifyStart(type)
    @JvmStatic fun isNormal(type: Int?): Boolean = isNormalType(type)
    /** Alternative code of a pair. */
    @JvmStatic fun isSecondOfPair(type: Int?): Boolean = isEnhanceAlt(type) || isBeautifyEnd(type)
    @JvmStatic fun isAlias(type: Int?): Boolean = isSecondOfPair(type)
    @JvmStatic fun isPairedType(type: Int?): Boolean = isNormalType(type) || isSecondOfPair(type)
    @JvmStatic fun isReadAloud(type: Int?): Boolean = type == COLORIZE

    @JvmStatic fun isFilter(type: Int?): Boolean = type == FILTER
    @JvmStatic fun isBrareLor(type: Int?): Boolean = type == BRARELOR
    @JvmStatic fun isBrareLorType(type: Int?): Boolean = type == BRARELOR
    @JvmStatic fun isAvatar(type: Int?): Boolean = type == AVATAR

    @JvmStatic fun toAltMode(type: Int): Int = if (isNormalType(type)) type + 1 else type
    @JvmStatic fun toMainMode(type: Int): Int = if (isSecondOfPair(type)) type - 1 else type

    /** Name used in event ids, e.g. "enhance" for both codes of the enhance pair. */
    @JvmStatic
    fun getProcessTag(type: Int?): String = when (type?.let { toMainMode(it) }) {
        ENHANCE -> "enhance"
        BEAUTIFY -> "beautify"
        CLARITY -> "hd"
        DESCRATCH -> "descratch"
        RESTORE -> "restore"
        CARTOON -> "cartoon"
        COLORIZE -> "colorize"
        FACE -> "face"
        AVATAR -> "avatar"
        FILTER -> "filters"
        AI_VIDEO -> "aivideo"
        HD_VIDEO -> "hdvideo"
        AI_RESTORE -> "airestore"
        HD_PORTRAIT -> "hd_portrait"
        HD_GROUP -> "hd_group"
        RETOUCH -> "airetouch"
        BRARELOR -> "brarelor"
        else -> "other"
    }

    @JvmStatic fun shortName(type: Int?): String = getProcessTag(type)
    @JvmStatic fun shortNameOf(type: Int?): String = getProcessTag(type)
    @JvmStatic fun toName(type: Int?): String = getProcessTag(type)
    @JvmStatic fun toKey(type: Int?): String = getProcessTag(type)
    @JvmStatic fun getProcessKey(type: Int?): String = getProcessTag(type)
    @JvmStatic fun eventName(type: Int?): String = getProcessTag(type)
    @JvmStatic fun getAiTypeName(type: Int?): String = getProcessTag(type)
    @JvmStatic fun statName(type: Int?): String? = getProcessTag(type).takeIf { it != "other" }
    @JvmStatic fun nameOf(type: Int?): String? = statName(type)

    /** Ad placement code of a process type: the main code of its pair. */
    @JvmStatic fun toCode(type: Int): Int = toMainMode(type)
    @JvmStatic fun adTypeOf(type: Int): Int = toMainMode(type)

    @JvmStatic
    fun getProcessData(intent: Intent?): ProcessData? =
        intent?.extras?.let { @Suppress("DEPRECATION") it.get(KEY_PROCESS_DATA) } as? ProcessData

    @JvmStatic
    fun getEditData(intent: Intent): ArrayList<String>? = intent.getStringArrayListExtra(KEY_EDIT_DATA)
}
