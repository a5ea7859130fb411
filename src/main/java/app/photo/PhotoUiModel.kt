/*
 * Models one entry of the photo list, with defaults for every field except id and photoItemType,
 * and supplies a DiffUtil item callback for it. The callback treats entries with equal ids as the
 * same item. Three fixed ids get their own content rules, and the history entry passes its new
 * history list as the change payload.
 */
package app.photo

import ai.photo.enhancer.photoclear.R

import androidx.recyclerview.widget.DiffUtil
import app.media.model.MediaModel
import app.media.model.MediaModelState
import app.model.HistoryPhotoModel

data class PhotoUiModel(
        val id: Long,
        val photoModel: MediaModelState = MediaModelState(0, true, MediaModel(0, 0L)),
        val photoItemType: Int,
        val tryImageResIdPair: Pair<Int, Int> = Pair(0, 0),
        val placeholder: Int? = R.drawable.ic_listitem_image_bg,
        val historyList: List<HistoryPhotoModel> = listOf(),
        val tryImageBgRes: Int? = null,
        val albumName: String? = null,
        val isCameraShowSingle: Boolean = false,
        val uiStatus: Int = 0,
        val markContent: String? = null
) {
    companion object {
        /**
         * One shared, stateless callback instance that list adapters can reuse.
         */
        val DIFF_CALLBACK = PhotoDiffCallback()
    }

    /**
     * 按 id 判断是否同一条目；对几个特殊 id 的条目单独比较内容并提供局部刷新的 payload
     */
    class PhotoDiffCallback : DiffUtil.ItemCallback<PhotoUiModel>() {

        override fun areItemsTheSame(
                oldItem: PhotoUiModel, newItem: PhotoUiModel
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
                oldItem: PhotoUiModel,
                newItem: PhotoUiModel
        ): Boolean {
            val newItemId = newItem.id
            val oldItemId = oldItem.id
            // This branch covers every case except both items having the history id.
            if (oldItemId != newItemId || newItemId != 4503599627370513L) {
                // For this id only the single-camera flag counts; other field changes do not
                // trigger a rebind.
                return if (oldItemId == newItemId && newItemId == 4503599627370497L) {
                    newItem.isCameraShowSingle == oldItem.isCameraShowSingle
                } else if (newItemId == 4503599627370501L) {
                    true
                } else {
                    // Data-class equality compares every constructor field, including the nested
                    // lists.
                    oldItem == newItem
                }
            }
            // 历史记录条目：逐项比较历史列表的 id
            return newItem.historyList.size == oldItem.historyList.size
                    && newItem.historyList.mapIndexed { index, historyPhotoModel ->
                val history = oldItem.historyList.getOrNull(index)
                // Compares ids at the same index. Example: old ids [1,2] and new [1,3] give
                // [true,false]; one false remains after filtering, so the contents differ.
                historyPhotoModel.id == history?.id
            }.filter { !it }.isEmpty()
        }

        override fun getChangePayload(oldItem: PhotoUiModel, newItem: PhotoUiModel): Any? {
            return if (oldItem.id == 4503599627370513L
                    && newItem.id == 4503599627370513L
            ) {
                // The adapter gets the new history list as the payload, so it can update just that
                // part.
                newItem.historyList
            } else if (oldItem.id == 4503599627370501L
                    && newItem.id == 4503599627370501L) {
                Unit
            } else {
                // Null means no partial payload, so the whole item is rebound.
                null
            }
        }
    }
}
