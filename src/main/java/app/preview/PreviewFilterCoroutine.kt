/*
 * Picks the image to filter, either the current photo path or the first exported image when
 * enhancement is needed, then builds a process launcher from the crop parameters' filter data.
 * Nothing launches when the chosen path is null or empty, or when no filter data exists; both
 * cases are only logged. The launcher runs only if the stencil helper does not show a stencil.
 */
package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import app.iap.ProductCatalog
import app.iap.IapRepo as PurchaseChecker
import app.helper.StencilConfigHelper
import app.process2.ProcessStarter
import log.Logger

class PreviewFilterCoroutine(private val activity: NewPreviewActivity) {

    suspend operator fun invoke() {
        val string: String? = if (!activity.selectionController.needsEnhance()) {
            val list = activity.photoPaths
            list.getOrNull(activity.currentIndex)
        } else {
            val handler = activity.selectionController
            val drawableMap = activity.drawableCache
            val allImageViewPaths = activity.photoPaths
            val allFaces = activity.faceModels
            val updateHandler = NullSelectionCallback()
            val result: List<String?> =
                handler.exportImages(
                    drawableMap,
                    allImageViewPaths,
                    allFaces,
                    updateHandler,
                    activity
                )
            result.firstOrNull()
        }
        val processData = activity.selectionController.cropParams
        val filtersProcessData =
            if (processData != null) processData.filtersProcessData else null

        if (string == null || string.length == 0) {
            Logger.logWithTag("previewFilters", "selectPath isNullOrEmpty")
            return
        }
        if (filtersProcessData == null) {
            Logger.logWithTag("previewFilters", "processData isNullOrEmpty")
        } else {
            val i = filtersProcessData.filterType.typeId
            val y = PurchaseChecker.getInstance(activity).purchaseType

            val isValidType = ProductCatalog.isValidType(y)

            // Passes 4 when the stored purchase type is a valid catalog product and 1 otherwise,
            // so an unrecognized purchase type yields 1.
            val i2 = if (isValidType) 4 else 1

            val resultLabelId = filtersProcessData.filterStencilId

            val launcher =
                ProcessStarter(
                    activity,
                    string,
                    resultLabelId,
                    i,
                    i2,
                    filtersProcessData.processIdentifier,
                    filtersProcessData.index
                )
            // When the helper reports that it showed a stencil, the launcher is dropped without
            // running.
            if (!StencilConfigHelper.showStencilIfEligible(activity)) {
                launcher.invoke()
            }
        }
    }

}
