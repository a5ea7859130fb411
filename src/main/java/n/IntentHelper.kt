package n

import android.content.Intent
import app.album.ui.ProcessTypes

/**
 * The enhance type that the example and debug result pages carry in the album's process-type extra;
 * ProcessTypes tells the types apart.
 */
object IntentHelper {
    private const val EXTRA_PROCESS_TYPE = "extra_data_process_type"

    /** The same helper under the name the debug pages read it by. */
    @JvmField
    val IntentExtras: IntentHelper = this

    fun getFilterType(intent: Intent?): Int = intent?.getIntExtra(EXTRA_PROCESS_TYPE, 1023341) ?: 1023341
    fun getEnhanceType(intent: Intent?): Int = getFilterType(intent)
    fun putExtra(intent: Intent, type: Int) {
        intent.putExtra(EXTRA_PROCESS_TYPE, type)
    }
    fun putEnhanceType(intent: Intent, type: Int) = putExtra(intent, type)
    fun readEnhanceType(intent: Intent?): Int = getFilterType(intent)
    fun writeEnhanceType(intent: Intent, type: Int) = putExtra(intent, type)

    fun isEnhance(type: Int): Boolean = ProcessTypes.isEnhance(type)
    fun isColorize(type: Int): Boolean = ProcessTypes.isColorize(type)
    fun isBeautify(type: Int): Boolean = ProcessTypes.isBeautify(type)
    fun isCartoon(type: Int): Boolean = isCartoonType(type)
    /** The cartoon styles are the AI filter type. */
    fun isCartoonType(type: Int): Boolean = ProcessTypes.isFilter(type)
    /** The face features: beautify and the face type. */
    fun isFacialType(type: Int): Boolean = ProcessTypes.isBeautify(type) || type == 1123341
    fun getTypeName(type: Int): String = ProcessTypes.getProcessTag(type)

    // The example process and result-view pages' names: the style (or result type) is the same
    // process-type extra; the cartoon styles are 3D toon 6321245, charm 7331456, smile 8313227.
    fun parseStyle(intent: Intent?): Int = getFilterType(intent)
    fun putStyle(intent: Intent, style: Int) = putExtra(intent, style)
    fun getType(intent: Intent?): Int = getFilterType(intent)
    fun putResultType(intent: Intent, type: Int) = putExtra(intent, type)
    fun isItemStyle(type: Int): Boolean = type == 6321245 || type == 7331456 || type == 8313227
    fun isStyleType(type: Int): Boolean = isItemStyle(type)
    fun isEnhanceStyle(type: Int): Boolean = ProcessTypes.isEnhance(type)
    fun isPhotoType(type: Int): Boolean = ProcessTypes.isEnhance(type)
    fun isBatchType(type: Int): Boolean = ProcessTypes.isTripleEnhance(type)
    fun isPickerStyle(type: Int): Boolean = ProcessTypes.isColorize(type)
    fun isRetouchStyle(type: Int): Boolean = ProcessTypes.isBeautify(type)

    /** The debug album page's names: the type it was opened for and the features. */
    fun isImproveClarity(type: Int): Boolean = ProcessTypes.isClarity(type)
    fun isRemoveScratch(type: Int): Boolean = ProcessTypes.isDescratch(type)
    fun isRestore(type: Int): Boolean = ProcessTypes.isRestore(type)

    /** The result share page's cartoon preview: offered after enhance results, and after face (beautify) results. */
    fun hasCartoonOption(type: Int): Boolean = isEnhance(type)
    fun hasFaceCartoonOption(type: Int): Boolean = isFacialType(type)

    /** The debug result page's names: the helper itself and its mode tests (cartoon = the AI filter type). */
    @JvmField
    val instance: IntentHelper = this
    fun isCartoonMode(type: Int): Boolean = isCartoonType(type)
    fun isEnhanceMode(type: Int): Boolean = isEnhance(type)
    fun isBeautifyMode(type: Int): Boolean = isBeautify(type)
    fun isRestoreMode(type: Int): Boolean = isRestore(type)
}
