/*
 * Bundles several unrelated actions behind one no-argument function chosen by index, and each
 * branch casts target to the type it needs. Some branches build and return an object (a paint, a
 * Boolean, a view or an adapter), while others run side effects and return Unit. A target of the
 * wrong type for the index fails with ClassCastException at the cast, and any index outside 0 to 5
 * falls through to the AiVideoListActivity branch.
 */
package app.photoeditor.view

import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import ai.photo.enhancer.photoclear.restore.a_preview.CropRatioAdapter as RestorePreviewAdapter
import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import android.graphics.Paint
import android.view.View
import androidx.lifecycle.viewModelScope
import app.home.HomeFragment as HomePage
import app.iap.IapRepo
import crop.CropOption as PreviewItem
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView
import app.credits.work.MiroToListViewModel as VideoListViewModel
import miroto.MiroToListFragment as VideoListPage
import kotlinx.coroutines.launch
import java.util.ArrayList

class DispatchAction(private val index: Int, private val target: Any?) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> {
            Paint().apply {
                isAntiAlias = true
                isDither = true
                // Only the color depends on the target view; anti-aliasing and dithering are
                // always on.
                color = (target as AnimatedBitmapView).resources.getColor(2131099878)
            }
        }

        // When activityTitle is true, shouldShowButton is returned as is. Otherwise the result is
        // true only if IapRepo reports both offers, so one missing offer gives false.
        1 -> {
            (target as IapAIRestoreActivity).let { base ->
                if (base.activityTitle) base.shouldShowButton
                else IapRepo.getInstance(base).let { repo ->
                    repo.hasOffer(8, "subyearlyfree")
                            && repo.hasOffer(10, "subyearly1-3d-trial")
                }
            }
        }

        2 -> {
            ClipImageView(
                (target as BaseStickerView).context
            )
        }

        3 -> {
            // The list is pre-sized to the ratio count and each entry is built from its own index,
            // so an empty ratios list gives an empty adapter. The activity fills two of the
            // adapter's arguments.
            ArrayList<PreviewItem>(
                PreviewItem.ratios.size
            ).apply {
                for (i in 0 until PreviewItem.ratios.size) {
                    add(PreviewItem(i))
                }
            }.let {
                val activity = target as RestorePreviewActivity
                return@let RestorePreviewAdapter(activity, it, activity)
            }
        }

        4 -> {
            (target as VideoListPage).viewModel
                .let { vm ->
                    // 如果正在加载，直接返回，避免重入
                    if (vm.isLoading) {
                        return@let Unit
                    }

                    // Refreshing and loading-more guard the same way as loading: the call returns
                    // Unit without publishing any state.
                    if (vm.isRefreshing) {
                        return@let Unit
                    }

                    if (vm.isLoadingMore) {
                        return@let Unit
                    }

                    // When items are already present, observers get the current state again but no
                    // new load starts.
                    if (vm.items.isNotEmpty()) {
                        vm.publishState()
                        return@let Unit
                    }

                    val videoType = VideoListViewModel.CreditsFilter.ALL

                    // 设置加载状态
                    vm.isLoading = true
                    // isLoading is set synchronously before the launch, so a repeat call made
                    // before it is cleared returns at the first guard.
                    vm.publishState()

                    // The load runs in viewModelScope, so it is cancelled when the view model is
                    // cleared.
                    vm.viewModelScope.launch {
                        vm.loadCredits(videoType)
                    }
                    Unit
                }
        }

        // A null homeCallback makes this branch do nothing, and Unit is returned either way.
        5 -> {
            (target as HomePage).homeCallback?.notifyAction()
            Unit
        }

        else -> {
            (target as AiVideoListActivity).apply {
                // Hides the floating view and puts scrollY back to 0. Float visibility is then
                // recomputed after that reset, and the adapter is allowed to scroll again.
                floatView?.visibility = View.GONE
                scrollY = 0
                updateFloatViewVisibility()
                videoAdapter?.scrollBlocked = false
            }
            Unit
        }
    }
}
