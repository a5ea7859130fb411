/*
 * List adapter that shows selected faces as photo cells and entries with no FaceItem as
 * placeholder cells. getItemViewType returns 1 for entries with a FaceItem and 2 otherwise.
 * onCreateViewHolder inflates the matching layout and wraps it in the holder for that type, and
 * onBindViewHolder forwards each item to its holder's bind. Photo cells load the face image
 * center-cropped and attach a debounced click action to their mark view, built from this adapter
 * and the face.
 */
package app.ui.misc

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.device.setDebouncedClickListener
import app.avatar.model.FaceItem
import billing.MultiActionLambda
import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.util.ImageLoader

class MelvoNorAdapter(val deleteClickListener: MelvoNorPhotoActivity) :
    ListAdapter<MelvoNorAdapter.SelectUiModel, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    data class SelectUiModel(val selectModel: FaceItem?)

    abstract class BaseSelectHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(model: SelectUiModel)
    }

    inner class PhotoSelectHolder(view: View) : BaseSelectHolder(view) {
        val selectedMark: View = view.findViewById(2131362627)
        val image: ImageView = view.findViewById(2131362734)

        override fun bind(model: SelectUiModel) {
            // Type 1 holders only receive items that have a FaceItem, so this early return only
            // guards against that rule being broken.
            val data = model.selectModel ?: return
            val options = arrayOf<Transformation<Bitmap>>(CenterCrop())
            ImageLoader.loadImage(image, data.path, transformations = options)
            val listener = MultiActionLambda(1, this@MelvoNorAdapter, data)
            // The click goes to the mark view, not the whole cell.
            setDebouncedClickListener(selectedMark, 0L, listener, 3)
        }
    }

    class PlaceholderHolder(view: View) : BaseSelectHolder(view) {
        override fun bind(model: SelectUiModel) {
            // Nothing to bind
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position)?.selectModel != null) 1 else 2
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SelectUiModel>() {
            override fun areItemsTheSame(oldItem: SelectUiModel, newItem: SelectUiModel): Boolean {
                // Items are the same only when they are equal as data classes, which means their
                // FaceItem values are equal.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: SelectUiModel, newItem: SelectUiModel): Boolean {
                // Contents are compared only by FaceItem id, so two entries with no FaceItem count
                // as equal.
                return oldItem.selectModel?.id == newItem.selectModel?.id
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let { (holder as BaseSelectHolder).bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 1) {
            ViewInflater.inflate(parent, 2131558761, parent, false, "inflate(...)")
        } else {
            ViewInflater.inflate(parent, 2131558765, parent, false, "inflate(...)")
        }
        // Type 1 gets PhotoSelectHolder. Every other type, including 2, gets PlaceholderHolder
        // with the other layout.
        return if (viewType == 1) PhotoSelectHolder(view) else PlaceholderHolder(view)
    }
}
