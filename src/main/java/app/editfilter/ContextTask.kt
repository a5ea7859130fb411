/*
 * Runs one of four context-bound jobs chosen by kind and returns the result. The jobs are a redo
 * in the photo editor, a retry of enhancement on the filter result screen, loading and recording a
 * meta referrer, and fetching a PhotoSelectionController from a preview activity. The first three
 * branches return Unit, and only the last returns a useful value.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.analytics.EventLogger
import attribution.AttrsSender
import attribution.ReferrerParams
import app.attribution.ReferrerTracker
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import ai.portrait.viewmodel.PhotoSelectionController
import metareferrer.MetaReferrerReader
import referrer.ReferrerUtils

class ContextTask(
    val context: Context,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(kind) {
            0 -> {
                (context as PhotoEditActivity).photoEditor.editorCore.redo()
                Unit
            }
            1 -> with(context as FilterResultActivity) {
                // The redraw path runs only when requestRewardAd() returns false; when it returns
                // true, nothing else happens in this branch.
                if (!requestRewardAd()) {
                    // The pro or non-pro event name depends on whether the stored purchase type is
                    // a valid product type, and the "all" event is logged in both cases.
                    if (ProductCatalog.isValidType(IapRepo.getInstance(this).purchaseType)) {
                        EventLogger.logEvent("filters", "a_filters_retain_redraw_pro_both", AnalyticsLogger)
                    } else {
                        EventLogger.logEvent("filters", "a_filters_retain_redraw_both", AnalyticsLogger)
                    }
                    EventLogger.logEvent("filters", "a_filters_retain_redraw_all", AnalyticsLogger)
                    showExitDialog = true
                    startEnhance(false, null)
                }
            }

            2 -> {
                // A missing referrer becomes an empty string, so both the in-memory field and the
                // stored preference are always overwritten, even when nothing was read.
                val referrer = MetaReferrerReader.read(context, ReferrerTracker.metaKey) ?: ""
                ReferrerTracker.referrer = referrer
                ReferrerTracker.editor(context).putString("fl_meta_referrer", referrer).apply()
                // Only a valid referrer is sent, and it sets buFlag to 3, which is also stored
                // under "bu_flag" so the value persists.
                if (ReferrerUtils.isValid(ReferrerTracker.referrer)) {
                    AttrsSender.send(ReferrerTracker.sender.value, 3, ReferrerTracker.referrer, 1, 24)
                    ReferrerTracker.buFlag = 3
                    ReferrerTracker.editor(context).putInt("bu_flag", 3).apply()
                }
                // The referrer parameter is written whether or not the referrer was valid.
                ReferrerParams.putReferrer(ReferrerTracker.referrerParamKey, ReferrerTracker.referrer)
                Unit
            }

            else -> with(context as NewPreviewActivity) {
                // The provider is built from the activity's own store, factory and extras, so the
                // controller is scoped to this activity and later calls get the same instance
                // back.
                with(ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)) {
                    get(PhotoSelectionController::class)
                }
            }
        }
    }
}
