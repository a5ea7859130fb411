/*
 * Handles a tap on one entry in the result-mode list. After ignoring a tap on the already-selected
 * entry, it marks the activity pending, hides the hint view and logs mode-click events. Normal,
 * paired and one extra listed type are applied at once: their path pair is copied into the
 * activity, the type is selected in the tools adapter and the seek bar is refreshed. The three
 * types in the inner when are applied the same way once a result path exists. Otherwise the
 * handler chooses between a stencil prompt, a loading dialog, a retry path, a toast and a one-time
 * popup.
 */
package app.photo.crop

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import android.view.View
import app.album.ui.ProcessTypes
import app.avatar.repo.AnalyticsLogger
import app.device.NetworkUtils
import app.helper.StencilConfigHelper
import app.ui.actions.ActivityAction
import app.ui.actions.CallbackAction
import app.ui.actions.FilterProvider
import app.ui.actions.ResultAdShower
import app.ui.util.ToastHelper

/**
 * Implemented as a function type so an instance can be passed directly where a (View) -> Unit
 * click callback is expected; position is fixed when the handler is created.
 */
class ResultItemClickHandler(
    val owner: ResultController,
    val position: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Tapping the entry that is already selected does nothing, not even analytics.
        if (owner.selectedIndex == position) return

        val resultItem = owner.items[position] as ResultController.ResultItem
        val activity = owner.activity
        // Set before any branch, so it is true even when the tap ends in a toast or dialog.
        activity.pendingFlag = true

        activity.hintView?.let { hint ->
            val isVisible = hint.visibility == View.VISIBLE
            if (isVisible) {
                hint.setVisibility(View.GONE)
            }
        }

        // Only the three listed type codes get a name; any other type leaves it empty and skips
        // the analytics below.
        val typeName = when (resultItem.type) {
            14431230 -> "airestore"
            14531230 -> "portrait"
            14631230 -> "group"
            else -> ""
        }
        if (typeName.length > 0) {
            val processTag = ProcessTypes.getProcessTag(activity.currentType)
            // Four events cross the current process tag or 'all' with the type name or 'all', e.g.
            // for the portrait type: ..._<tag>_portrait, ..._<tag>_all, ..._all_portrait and
            // ..._all_all.
            AnalyticsLogger.logView("a_view_mode_click_${processTag}_${typeName}")
            AnalyticsLogger.logView("a_view_mode_click_${processTag}_all")
            AnalyticsLogger.logView("a_view_mode_click_all_${typeName}")
            AnalyticsLogger.logView("a_view_mode_click_all_all")
        }

        // Types that fail all three checks go to the per-type when; a type matching none of its
        // three branches has no further effect after the analytics.
        if (!ProcessTypes.isNormalType(resultItem.type) && !ProcessTypes.isPairedType(resultItem.type) && resultItem.type != 9434123) {
            when (resultItem.type) {
                14431230 -> {
                    val pair = resultItem.pair
                    // A null pair, a null second path or an empty one all count as no result yet.
                    val hasResult = !pair?.second.isNullOrEmpty()
                    if (hasResult) {
                        activity.resultPaths = resultItem.pair
                        activity.toolsAdapter?.selectType(resultItem.type)
                        activity.updateSeekBar()
                    } else if (!StencilConfigHelper.showStencilIfEligible(activity)) {
                        // Without a connection this branch only shows the loading dialog.
                        if (!NetworkUtils.isNetworkConnected(activity)) {
                            activity.showLoadingDialog()
                        } else {
                            val airestoreItem = activity.toolsAdapter?.findItem(14431230)
                            // A null status, from a missing tools adapter or item, falls to the
                            // else branch like any status that is neither error nor processing.
                            when (airestoreItem?.status) {
                                TaskStatus.ErrorStatus -> {
                                    // The first error goes through requestAction(40, ...) with a
                                    // ResultAdShower; once errorShown is set, the error popup is
                                    // reset and shown instead.
                                    if (activity.errorShown) {
                                        activity.resetAndShowErrorPopup()
                                    } else {
                                        activity.requestAction(40, ResultAdShower(activity, true))
                                    }
                                }
                                TaskStatus.ProcessingStatus -> {
                                    val msg = activity.resources.getString(2131952731)
                                    ToastHelper.showAlternateIconToast(activity, msg)
                                }
                                else -> {
                                    activity.showHsrPopupOnce(3, CallbackAction(activity, 0))
                                }
                            }
                        }
                    }
                }
                14631230 -> {
                    val pair = resultItem.pair
                    val hasResult = !pair?.second.isNullOrEmpty()
                    if (hasResult) {
                        activity.resultPaths = resultItem.pair
                        activity.toolsAdapter?.selectType(resultItem.type)
                        activity.updateSeekBar()
                        // Unlike the first branch, the group and portrait branches call
                        // logSlideShow only the first time each type shows its result;
                        // typeShownFlags remembers which types were already logged.
                        val alreadyShown = activity.typeShownFlags.get(resultItem.type) == true
                        if (!alreadyShown) {
                            activity.typeShownFlags.put(resultItem.type, true)
                            activity.logSlideShow()
                        }
                    } else if (!StencilConfigHelper.showStencilIfEligible(activity)) {
                        if (!NetworkUtils.isNetworkConnected(activity)) {
                            activity.showLoadingDialog()
                        } else {
                            val groupItem = activity.toolsAdapter?.findItem(14631230)
                            when (groupItem?.status) {
                                TaskStatus.ErrorStatus -> {
                                    // For this type an error status goes straight to startHdGroup,
                                    // with no errorShown check.
                                    ResultCShowActivity.startHdGroup(activity)
                                }
                                TaskStatus.ProcessingStatus -> {
                                    val msg = activity.resources.getString(2131952731)
                                    ToastHelper.showAlternateIconToast(activity, msg)
                                }
                                else -> {
                                    // Each type passes its own first argument (3, 2 or 1) and
                                    // callback class to showHsrPopupOnce.
                                    activity.showHsrPopupOnce(2, ActivityAction(activity, 0))
                                }
                            }
                        }
                    }
                }
                14531230 -> {
                    val pair = resultItem.pair
                    val hasResult = !pair?.second.isNullOrEmpty()
                    if (hasResult) {
                        activity.resultPaths = resultItem.pair
                        activity.toolsAdapter?.selectType(resultItem.type)
                        activity.updateSeekBar()
                        // Same once-per-type slide-show logging as the group branch.
                        val alreadyShown = activity.typeShownFlags.get(resultItem.type) == true
                        if (!alreadyShown) {
                            activity.typeShownFlags.put(resultItem.type, true)
                            activity.logSlideShow()
                        }
                    } else if (!StencilConfigHelper.showStencilIfEligible(activity)) {
                        if (!NetworkUtils.isNetworkConnected(activity)) {
                            activity.showLoadingDialog()
                        } else {
                            val portraitItem = activity.toolsAdapter?.findItem(14531230)
                            when (portraitItem?.status) {
                                TaskStatus.ErrorStatus -> {
                                    // An error status restarts through startHdPortrait, again
                                    // without an errorShown check.
                                    ResultCShowActivity.startHdPortrait(activity)
                                }
                                TaskStatus.ProcessingStatus -> {
                                    val msg = activity.resources.getString(2131952731)
                                    ToastHelper.showAlternateIconToast(activity, msg)
                                }
                                else -> {
                                    activity.showHsrPopupOnce(1, FilterProvider(activity, 0))
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Normal, paired and type 9434123 entries skip the result, network and status checks
            // and are applied unconditionally, even when the pair is null.
            activity.resultPaths = resultItem.pair
            activity.toolsAdapter?.selectType(resultItem.type)
            activity.updateSeekBar()
        }
    }
}
