package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.editfilter.DeferredAction
import app.purchase.PurchaseManager
import kotlin.jvm.internal.Ref

class FilterResultAdLauncher(
    val activity: FilterResultActivity,
    val flag: Ref.BooleanRef,
) : Function0<Unit> {
    override fun invoke() {
        // The deferred action shares the caller's flag and goes into the show callback instead of
        // running here.
        val callback = DeferredAction(1, flag, activity)
        PurchaseManager.Companion.getProvider()
            .show(activity, 11, ShareDialogCallback(activity, callback))
    }
}
