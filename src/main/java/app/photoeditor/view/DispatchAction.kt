package app.photoeditor.view

import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewAdapter
import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import android.graphics.Paint
import android.view.View
import androidx.lifecycle.viewModelScope
import app.home.HomePage
import app.iap.IapRepo
import app.restore.PreviewItem
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView
import app.videomodel.VideoListViewModel
import app.videopage.VideoListPage
import kotlinx.coroutines.launch
import java.util.ArrayList

class DispatchAction(private val index: Int, private val target: Any?) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> {
            Paint().apply {
                isAntiAlias = true
                isDither = true
                // Color comes from a resource id.
                color = (target as AnimatedBitmapView).resources.getColor(2131099878)
            }
        }

        1 -> {
            (target as IapAIRestoreActivity).let { base ->
                if (base.activityTitle) base.shouldShowButton
                else IapRepo.getInstance(base).let { repo ->
                    repo.checkProduct(8, "subyearlyfree")
                            && repo.checkProduct(10, "subyearly1-3d-trial")
                }
            }
        }

        2 -> {
            ClipImageView(
                (target as BaseStickerView).context
            )
        }

        3 -> {
            // One PreviewItem for each index of PreviewItem.items, in order.
            ArrayList<PreviewItem>(
                PreviewItem.items.size
            ).apply {
                for (i in 0 until PreviewItem.items.size) {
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

                    if (vm.isRefreshing) {
                        return@let Unit
                    }

                    if (vm.isLoadingMore) {
                        return@let Unit
                    }

                    // Existing videos are kept; only the state is republished.
                    if (vm.videos.isNotEmpty()) {
                        vm.updateState()
                        return@let Unit
                    }

                    val videoType = VideoListViewModel.VideoType.ALL

                    // 设置加载状态
                    vm.isLoading = true
                    vm.updateState()

                    vm.viewModelScope.launch {
                        vm.loadVideos(videoType)
                    }
                    Unit
                }
        }

        5 -> {
            (target as HomePage).homeCallback?.notifyAction()
            Unit
        }

        else -> {
            (target as AiVideoListActivity).apply {
                // Hides the float view and resets scroll, then unlocks adapter scrolling.
                floatView?.visibility = View.GONE
                scrollY = 0
                updateFloatViewVisibility()
                videoAdapter?.scrollLocked = false
            }
            Unit
        }
    }
}
