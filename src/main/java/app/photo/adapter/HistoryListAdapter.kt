/*
 * Shows saved history photos in a RecyclerView and handles removing or picking one. ListAdapter
 * diffs submitted lists with DIFF_CALLBACK, and both bind paths end in bindItem, which loads the
 * crop image and sets two click listeners. Both listeners reach the screen's ImagePickerViewModel
 * through the fragment passed in. Removing edits the pending job's resultLiveData first and then
 * deletes in the background; picking logs an event and dispatches the crop path.
 */
package app.photo.adapter

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.portrait.viewmodel.ImagePickerViewModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.setDebouncedClickListener
import app.enhancer.data.DeleteHistoryCoroutine
import app.enhancer.data.HistoryPhotoRepo
import app.facetemplate.BaseHolder
import com.bumptech.glide.load.resource.bitmap.CenterCrop as SkipMemoryCacheOption
import app.model.HistoryPhotoModel
import app.util.ImageLoader
import collections.CollectionUtils2
import kotlinx.coroutines.launch

internal class HistoryListAdapter(
    private val listener: SelectPhotoBaseFragment<*>?
) : ListAdapter<HistoryPhotoModel, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_history_photo, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates BaseHolder, so this cast holds for every row of this
        // adapter.
        holder as BaseHolder
        // The item is read from currentList by position; a null lookup skips the bind, leaving the
        // recycled row with its previous content.
        CollectionUtils2.getOrNull(position, currentList)
            ?.let { item ->
                bindItem(holder, item, position)
            }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder as BaseHolder
        // The base call goes to the two-argument bind, so the row is first bound from currentList;
        // a model payload from getChangePayload then binds it again with that model.
        super.onBindViewHolder(holder, position, payloads)
        CollectionUtils2.getOrNull(0, payloads)
            ?.let { item ->
                if (item is HistoryPhotoModel) {
                    bindItem(holder, item, position)
                }
            }
    }

    private fun bindItem(holder: BaseHolder, item: HistoryPhotoModel, position: Int) {
        // The crop path is loaded with the CenterCrop transform, imported under the alias
        // SkipMemoryCacheOption; a missing view skips the load.
        holder.findView<ImageView>(R.id.lastPhotoView)
            ?.let { previewImage ->
                ImageLoader.loadUrl(
                    imageView = previewImage,
                    url = item.cropPath,
                    transformations = arrayOf(SkipMemoryCacheOption())
                )
            }
        holder.findView<View>(R.id.removePhotoView)
            ?.setDebouncedClickListener {
                // Each link in this chain (fragment, view model, pending job) may be null, and any
                // null ends the click without effect.
                listener
                    ?.let { photoFragment ->
                        (photoFragment.viewModel as ImagePickerViewModel?)
                            ?.let { viewModel ->
                                viewModel.pendingJob
                                    .value
                                    ?.let { repo ->
                                        val historyList = repo.resultLiveData.value
                                        // The row is dropped from the shown list by id before
                                        // deletion starts, so the list updates at once; a null
                                        // list becomes empty rather than staying null.
                                        repo.resultLiveData.value = historyList
                                            ?.filter { it.id != item.id }
                                            ?: emptyList()
                                        // The delete is launched on HistoryPhotoRepo.scope and is
                                        // handed the job's fileCache and callback.
                                        HistoryPhotoRepo.scope.launch {
                                            DeleteHistoryCoroutine(
                                                model = repo.fileCache,
                                                item = item,
                                                callback = repo.callback
                                            )()
                                        }
                                    }
                            }
                    }
            }
        holder.findView<View>(R.id.previewAction)
            ?.setDebouncedClickListener {
                // The click event is logged before the view model is reached; a null view model
                // skips only the dispatch.
                listener
                    ?.let { photoFragment ->
                        EventLogger.logEvent(
                            "img_list",
                            "a_img_list_history_click",
                            AnalyticsLogger.debugEnabled
                        )
                        (photoFragment.viewModel as ImagePickerViewModel?)
                            ?.let { viewModel ->
                                ImagePickerViewModel.dispatchResult(
                                    viewModel,
                                    item.cropPath,
                                    4
                                )
                            }
                    }
            }
    }

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HistoryPhotoModel>() {
            override fun areItemsTheSame(
                oldItem: HistoryPhotoModel,
                newItem: HistoryPhotoModel
            ): Boolean {
                // Rows count as the same entry when ids match, so a changed model with the same id
                // updates its row in place.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: HistoryPhotoModel,
                newItem: HistoryPhotoModel
            ): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(
                oldItem: HistoryPhotoModel,
                newItem: HistoryPhotoModel
            ): Any {
                // The new model itself is the payload, which the three-argument onBindViewHolder
                // reads from index 0.
                return newItem
            }
        }

    }
}
