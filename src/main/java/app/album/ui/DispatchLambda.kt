/*
 * Routes one untyped argument to one of three handlers, chosen by the integer tag fixed at
 * construction. The target is also untyped and is cast to the class each branch needs, so one
 * class serves an activity, a view model and a dialog.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.RIapRenew
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapRenewActivity
import ai.portrait.viewmodel.ImagePickerViewModel
import analytics.FirebaseAnalyticsHelper
import android.content.Intent
import app.home.TipDialog
import app.photo.PhotoListState
import callbacks.LogEventCallback
import selection.PhotoSelectionState
import app.request.StringDecoder
import home.TextJoiner

/**
 * Single-argument callback whose body is picked by [tag]:
 *  - [TAG_BACK] calls back into a [SelectPhotoActivity];
 *  - [TAG_CONSTRUCT] publishes a [PhotoListState] built from the received selection state;
 *  - any other tag handles a click on a [TipDialog] view: it marks the popup as cancelled,
 *    logs two "iap" events and opens the renewal page for a result.
 */
class DispatchLambda(
    private val target: Any,
    private val tag: Int,
) : Function1<Any?, Unit> {
    /**
     * Each branch casts p1 and target without checking, so a caller must pair the tag with the
     * matching argument and target types, or a ClassCastException is thrown.
     */
    override fun invoke(p1: Any?) {
        when (tag) {
            TAG_BACK -> {
                val DEFAULT_VALUE = p1 as Unit
                val defaultValue = SelectPhotoActivity.DEFAULT_VALUE
                (target as SelectPhotoActivity).handleBackClick()
            }
            TAG_CONSTRUCT -> {
                val hourly = p1 as PhotoSelectionState
                val integers = ImagePickerViewModel.ICON_IDS
                val items = hourly.dataList
                val profileAvatar = hourly.shouldSkipDiffCalculate
                val contacts = hourly.viewType
                // The state is built from the view type, the skip-diff flag and the data list in
                // that order, with the fourth argument left null.
                val perHourCount = PhotoListState(contacts, profileAvatar, items, null)
                (target as ImagePickerViewModel).dialogLive.setValue(perHourCount)
            }
            else -> {
                val type = p1 as android.view.View
                val popup = (target as TipDialog).popupHelper
                // With no popup helper the click does nothing.
                if (popup != null) {
                    popup.cancelled.element = true
                    FirebaseAnalyticsHelper.logEvent("iap",
                        StringDecoder.decode("Kl84YSpfPWUHZQdhBHBacCdjFmk5a18=", "TMYoodCE") + popup.name, LogEventCallback)
                    FirebaseAnalyticsHelper.logEvent("iap",
                        TextJoiner.combineStrings("Ml8vYQFfAWUEZR5hIHBfcG5jNGk1axdhKmw=", "F5kzG9DD", "log", "iap", "contentType"), LogEventCallback)
                    popup.stateHolder.dismiss()
                    IapRenewActivity.initialFlag
                    // The renewal page opens for a result: the request code is popup.stepIndex and
                    // the "origin" extra is popup.totalSteps.
                    popup.helper.activity.startActivityForResult(
                        Intent(popup.helper.activity, RIapRenew::class.java).putExtra("origin", popup.totalSteps),
                        popup.stepIndex)
                    // Resumes the popup's waiting scope with Unit only after the dialog is
                    // dismissed and the renewal page is started.
                    app.util.CoroutineUtils.resumeIfActive(popup.scope, Unit)
                }
            }
        }
    }

    companion object {
        /**
         * Only 0 and 1 have names; every other value, negatives included, takes the dialog branch.
         */
        const val TAG_BACK = 0
        const val TAG_CONSTRUCT = 1
    }
}
