/*
 * Handles the crop button. It marks the compare hint as shown, logs three crop-click events keyed
 * by process type and purchase state, and then opens RPhotoCrop for the current crop path with
 * request code 1001.
 */
package app.preview

import hashing.HashCombiner
import ai.photo.enhancer.photoclear.RPhotoCrop
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.content.Intent
import android.view.View
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.album.ui.ProcessTypes
import app.prefs.PhotoPrefRepository

/**
 * Crop button click: records compare-gv-shown preference, logs analytics, and opens
 * the crop activity ([RPhotoCrop]) passing the currently-selected image path + process type.
 */
internal class PreviewCropClickListener(
    private val activity: NewPreviewActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!PhotoPrefRepository.getInstance(activity).isPhotoCompareGvShown()) {
            PhotoPrefRepository.getInstance(activity).setPhotoCompareGvShown(true)
        }

        // Maps the process type to a short label for event names. Checks run in order, so a type
        // matching several predicates takes the first, and any other type falls back to "enh".
        val processType = when {
            ProcessTypes.isEnhance(activity.currentProcessType()) -> "enh"
            ProcessTypes.isBeautify(activity.currentProcessType()) -> "bea"
            ProcessTypes.isClarity(activity.currentProcessType()) -> "cla"
            activity.currentProcessType() == 9434123 -> "col"
            ProcessTypes.isRestore(activity.currentProcessType()) -> "res"
            ProcessTypes.isDescratch(activity.currentProcessType()) -> "des"
            else -> "enh"
        }

        // "Y" when the stored purchase type is valid for ProductCatalog, "N" otherwise. For
        // example, a colour process without a valid purchase logs a_crp_click_col_N.
        val suffix = if (ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)) "Y" else "N"
        AnalyticsLogger.logCrp("a_crp_click_all")
        AnalyticsLogger.logCrp("a_crp_click_all_$suffix")
        AnalyticsLogger.logCrp("a_crp_click_${processType}_$suffix")

        // The analytics above are logged before this check, so a click with no crop path for the
        // current index is still counted but opens nothing.
        val path = activity.cropPaths.getOrNull(activity.currentIndex) ?: return
        val processId = activity.currentProcessType()

        val intent = Intent(activity, RPhotoCrop::class.java).apply {
            putExtra("es_fp", path)
            if (processId < 1023341 || processId > 9434123) {
                HashCombiner.combine(processId, "There's something wrong, processType is ", " can't found")
            }
            putExtra("extra_data_process_type", processId)
        }
        activity.startActivityForResult(intent, 1001)
    }
}
