/*
 * Handles a second group of one-argument callbacks keyed by kind, each casting target and p1 to
 * the types its branch needs, and every branch returns Unit. Kind 1 is the largest: it reads the
 * shared style LiveData for the view model's gender, marks which styles start selected and clears
 * the view model's selected list. It then hands the result plus a footer item to the result
 * fragment's adapter. Other kinds report face-processing success, move the restore result pager,
 * and refresh the home screen's video tips and bottom bar from the shared AiVideoProcessingHelper
 * state.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import androidx.appcompat.widget.AppCompatImageView
import app.avatar.BooleanFirstComparator
import app.avatar.ResultFragment
import app.avatar.repo.AvatarStyleState
import face.AvatarSelectStyleModelWrapper
import face.FaceProcessData
import app.actions.ActionCallbackLambda as ProcessListener
import app.home.HomeFragment
import app.gartavo.TaskProcess
import app.prefs.PhotoPrefRepository
import app.upload.AiVideoProcessingHelper
import contextutil.ColorUtils
import kotlin.Function1
import app.device.ScreenUtils

class SecondaryUnaryDispatcher(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Null data returns at once. Otherwise the success text is shown only if the loading
            // view has been created, with a listener bound to the same activity and data.
            val data = p1 as FaceProcessData?
            if (data == null) {
                Unit
            } else {
                val activity = target as MelvoNorPhotoActivity
                val loadingView = activity.loadingLazy.value
                if (loadingView != null) {
                    val text = ColorUtils.getString(activity, 2131952997)
                    loadingView.showSuccess(text, ProcessListener(activity, data, 0))
                }
                Unit
            }
        }

        // Builds the style list for the current gender and shows it
        1 -> {
            val fragment = target as ResultFragment
            val viewModel = fragment.viewModel
            if (viewModel != null) {
                val gender = viewModel.gender
                val styleList: MutableList<AvatarSelectStyleModelWrapper> =
                    run l1@{
                        // Gender 1 takes the male list, 0 the female list and 2 the other list.
                        // Any other value returns an empty list from the run block, so nothing is
                        // submitted below.
                        val rawStyles = when (gender) {
                            1 -> AvatarStyleState.styleLiveData.value?.maleStyleList
                            0 -> AvatarStyleState.styleLiveData.value?.femaleStyleList
                            2 -> AvatarStyleState.styleLiveData.value?.otherStyleList
                            else -> return@l1 ArrayList<AvatarSelectStyleModelWrapper>()
                        }
                        if (rawStyles.isNullOrEmpty()) {
                            ArrayList<AvatarSelectStyleModelWrapper>()
                        } else {
                            var preSelectedIds: List<String> = emptyList()
                            // isViewModelReady is consumed here. The first build after it is set
                            // takes its ids from the view model config and clears the flag. Later
                            // builds use the view model's selectedStyles instead.
                            if (fragment.isViewModelReady) {
                                val current = fragment.viewModel
                                if (current != null) {
                                    preSelectedIds = current.config?.styleIds ?: ArrayList<String>()
                                }
                                fragment.isViewModelReady = false
                            } else {
                                val selectedStyleIds = fragment.viewModel?.selectedStyles
                                if (selectedStyleIds != null) {
                                    preSelectedIds = selectedStyleIds
                                }
                            }
                            var isModified = false
                            // A style is selected when its id equals fromTag or appears in
                            // preSelectedIds. Example: with three styles where the second matches
                            // fromTag and the first is pre-selected, the flags are true, true,
                            // false. Because a fromTag match was found and there is more than one
                            // item, the list is then sorted with BooleanFirstComparator.
                            val result = rawStyles.map { style ->
                                val isScene = fragment.viewModel?.fromTag == style.sourceModel.styleId
                                if (isScene) {
                                    isModified = true
                                }
                                AvatarSelectStyleModelWrapper(
                                    style,
                                    isScene || preSelectedIds.contains(style.sourceModel.styleId),
                                    0,
                                    0
                                )
                            }.toMutableList()
                            if (isModified && result.size > 1) {
                                result.sortWith(BooleanFirstComparator<AvatarSelectStyleModelWrapper>())
                            }
                            result
                        }
                    }
                // Clearing must come after the map above, because preSelectedIds may be this same
                // list object. A null selectedStyles also passes the check, since null != 0, and
                // the safe call then does nothing.
                if (fragment.viewModel?.selectedStyles?.size != 0) {
                    fragment.viewModel?.selectedStyles?.clear()
                }
                // An empty list submits nothing and gets no footer, so the adapter keeps whatever
                // it already shows.
                if (!styleList.isEmpty()) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val footerHeight = ScreenUtils.dpToPx(activity, 19.0f)
                        // The footer wrapper has no style, type 1 and a height of 19 dp converted
                        // to pixels. It is always appended last.
                        styleList.add(
                            AvatarSelectStyleModelWrapper(null, false, 1, footerHeight)
                        )
                        fragment.adapter?.submitData(5, styleList)
                        val recycler = fragment.recyclerView
                        if (recycler != null) {
                            val adapter = recycler.adapter
                            // Scrolls to the last position the adapter reports at this moment, or
                            // to 0 when the recycler has no adapter.
                            recycler.scrollToPosition(if (adapter != null) adapter.itemCount - 1 else 0)
                        }
                    }
                }
            }
            Unit
        }

        2 -> {
            p1 as AppCompatImageView
            val activity = target as RestoreResultActivity
            // Logs the history click, then scrolls the pager to page 1 with animation.
            RestoreResultActivity.logClick("history")
            activity.scrollToPage(1, true)
            Unit
        }

        3 -> {
            val t = p1 as Throwable?
            val job = (target as TaskProcess<*>).cancellableJob
            job?.isCancelled
            Unit
        }

        else -> {
            // The Boolean value itself is not used. Only a non-null emission triggers the refresh,
            // and only while processData exists.
            if ((p1 as Boolean?) != null) {
                val processData = AiVideoProcessingHelper.processData
                if (processData != null) {
                    val hf_ = target as HomeFragment
                    val playState = hf_.bottomBarHelper.primaryItem
                    // Tips are shown only when the bottom bar has no primary item or its status is
                    // -1.
                    if (playState == null || (playState.status == -1)) {
                        hf_.showVideoTips(processData)
                        if (AiVideoProcessingHelper.isProcessing()) {
                            val activity = hf_.activity
                            if (activity != null) {
                                val savedId = PhotoPrefRepository
                                    .getInstance(activity).getSavedModelId()
                                // The time tip is shown only while processing and when the saved
                                // model id matches the current process id. Its argument says
                                // whether data has been fetched.
                                if (savedId == AiVideoProcessingHelper.processData?.id) {
                                    hf_.showTimeTip(
                                        PhotoPrefRepository
                                            .getInstance(activity).hasFetchedData()
                                    )
                                }
                            }
                        }
                        val context = hf_.context
                        val helper = hf_.bottomBarHelper
                        helper.updateItemByType(
                            context,
                            0,
                            true
                        )
                        // processData is read again because it is a shared field. Selection by
                        // create time happens only if it is still non-null.
                        val latest = AiVideoProcessingHelper.processData
                        if (latest != null) {
                            helper.selectByCreateTime(latest.createTime)
                        }
                    }
                }
            }
            Unit
        }
    }
}
