package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.iap.IapRepo
import app.iap.isValidType
import app.model.CropStateManager
import app.model2.FilterStencilData
import app.process2.ProcessLauncher
import app.stencil.FilterOptions

class FilterApplyAction(
    val activity: FilterResultActivity,
    val defaultMode: Int?,
    val state: FilterStencilData,
) : Function2<FilterOptions, CropStateManager, Unit> {
    override fun invoke(
        filterType: FilterOptions,
        filterResultWrapper: CropStateManager,
    ) {
        activity.resetCurrentPageState()

        // An explicit default mode wins. Otherwise a valid purchase type selects mode 4 and
        // anything else selects mode 1.
        val mode = defaultMode ?: if (IapRepo.getInstance(activity).purchaseType.isValidType()) 4 else 1

        // Page count picks the apply call. With two pages, the visible page picks it: page 0 uses
        // the default variant and page 1 uses the alternate one. Any other state applies nothing
        // but still clears processing.
        if (activity.pagerAdapter.getPageCount() == 1) {
            ProcessLauncher.applyFilter(
                mode,
                filterType,
                filterResultWrapper,
                activity,
                state.coverId,
                activity,
                !state.isAccessible()
            )
        } else if (activity.pagerAdapter.getPageCount() == 2 && activity.viewPager?.currentItem == 0) {
            ProcessLauncher.applyFilterOrDefault(
                mode,
                filterType,
                filterResultWrapper,
                activity,
                state.coverId,
                activity,
                !state.isAccessible()
            )
        } else if (activity.pagerAdapter.getPageCount() == 2 && activity.viewPager?.currentItem == 1) {
            ProcessLauncher.applyFilterVariant(
                mode,
                filterType,
                filterResultWrapper,
                activity,
                state.coverId,
                activity,
                !state.isAccessible()
            )
        }
        activity.setProcessingState(false)
    }
}
