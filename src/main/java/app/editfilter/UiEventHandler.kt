/*
 * Another type-keyed function object. Each branch casts target and argument to its own kinds and
 * reacts to one UI event: seek bar exit, save confirmation, guide lists, restore purchase, album
 * names, or reward ads. Types outside 0 to 5 fall to the last branch, which stores the argument as
 * the holder's database.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.viewModelScope
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.credits.work.MiroToViewModel
import app.credits.work.claimAdRewardChest
import credits.reward.CreditsAdRewardHelper
import app.database.DatabaseHolder
import data.sqlite.SupportDatabase
import app.helper.StencilConfigHelper
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.model2.HomeGuideListModel
import app.text2.EventReporter
import app.ui.util.ToastHelper
import app.result.ui.ResultDialog
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import kotlinx.coroutines.launch

class UiEventHandler(val target: Any, val type: Int):(Any?)-> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                p1 as AppCompatImageView
                (target as PhotoEditActivity).animateSeekBarExit()
            }
            1 ->{
                (p1 as View)
                // Target is the dialog, but the activity's changeConfirmDialog is the one
                // dismissed; when the stencil is shown, nothing else runs.
                var select = target as ResultDialog
                var context = select.callback.activity
                if(StencilConfigHelper.showStencilIfEligible(context)){
                    context.changeConfirmDialog?.dismiss()
                }else{
                    val log = "a_view_change_confirm_save_${ProcessTypes.getProcessTag(context.processType)}"
                    EventLogger.logSelectContent("view", log, AnalyticsLogger)
                    EventLogger.logSelectContent("view", "a_view_change_confirm_save_all", AnalyticsLogger)
                    // Premium users save at once; others set saveAfterReward and request a save
                    // with true. Both paths clear isConfirmed before dismissing.
                    if (ProductCatalog.isPremium(IapRepo.getInstance(context).purchaseState)) {
                        context.saveDirectly = true
                        context.saveImage()
                        context.changeConfirmDialog?.let {
                            it.isConfirmed = false
                            it.dismiss()
                        }
                    } else {
                        context.saveAfterReward = true
                        context.requestSave(true)
                        context.changeConfirmDialog?.let {
                            it.isConfirmed = false
                            it.dismiss()
                        }
                    }
                }
            }
            2 -> {
                (p1 as HomeGuideListModel)
                (target as EntranceMainActivity).avatarPurchaseList.apply { clear(); addAll(p1.guideList) }
            }
            3 -> {
                (p1 as AppCompatTextView)
                var activity = target as RestoreResultActivity
                RestoreResultActivity.trackViewEvent("pro")
                // Starts the restore purchase flow after logging the pro view event.
                IapAIRestoreActivity.Launcher.startRestore(activity, 66, 1002, 41)
            }
            4 -> {
                (p1 as BaseSelectPhotoViewModel.AlbumNameState).apply {
                    var c = target as ImageListFragment
                    SelectPhotoBaseFragment.showAlbumName(c.context, c.albumNameView, this)
                }
            }
            5 -> {
                (p1 as View)
                with(target as CreditsAdRewardHelper){
                    // Taps are ignored while a video loads; the local type declared below shadows
                    // the handler's own type field.
                    if (!isVideoLoading) {
                        val context = activity
                        val type = if (state.chestClaimable) "treasure" else "ad"
                        EventReporter.logDetail("credits_active_click", type)

                        if (state.chestClaimable) {
                            // 领取宝箱：取消旧任务后重新发起
                            if (!treasureInFlight) {
                                treasureInFlight = true
                                viewModel.rewardJob?.cancel(null)
                                viewModel.rewardState.value = MiroToViewModel.RewardState.RewardIdle
                                viewModel.rewardJob = viewModel.claimAdRewardChest()
                            }
                        } else {
                            // 两次观看广告之间需间隔冷却时间
                            val watchCooldown = state.watchCooldownSeconds
                            // Allowed when there is no cooldown, no earlier request, or enough
                            // time has passed. lastLoadDuration holds an elapsedRealtime value in
                            // ms: with a 30 s cooldown, a last value of 100000 and a current value
                            // of 120000, 20000 is under 30000, so the toast shows instead.
                            val allowRequest = watchCooldown <= 0 ||
                                    CreditsAdRewardHelper.lastLoadDuration <= 0 ||
                                    (SystemClock.elapsedRealtime() - CreditsAdRewardHelper.lastLoadDuration) >= watchCooldown * 1000L

                            if (allowRequest) {
                                // The timestamp is set before startRewardVideo, so taps within the
                                // cooldown are refused even if the video never starts.
                                CreditsAdRewardHelper.lastLoadDuration = SystemClock.elapsedRealtime()
                                startRewardVideo()
                            } else {
                                EventReporter.logSimple("credits_adfast_click")
                                ToastHelper.showAlternateIconToast(
                                    context,
                                    context.getString(R.string.credits_ad_network_error)
                                )
                            }
                        }
                    }
                }
            }
            else -> {(target as DatabaseHolder).database = p1 as SupportDatabase}
        }
    }
}
