/*
 * Binds the portrait result grid: each row shows a stencil's preview image loaded with Glide, with
 * a Lottie loading animation over it until the image arrives. Readiness is recorded per position
 * in loadedFlags, and each bound row gets a PortraitItemClickListener that reads that map to
 * decide whether a tap may proceed.
 */
package app.photo.crop

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.ActivityHolder
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.StencilModel
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PortraitResultAdapter(
    val context: AiPortraitResultActivity,
    val listener: ActivityHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list; indexes into it are the keys used in loadedFlags and the position given to
     * each click listener.
     */
    val items: ArrayList<StencilModel> = ArrayList()
    /**
     * Written only by onBindViewHolder and its Glide callback and read by
     * PortraitItemClickListener; an absent key is treated as not loaded.
     */
    val loadedFlags: HashMap<Int, Boolean> = HashMap()

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: AppCompatImageView = itemView.findViewById(R.id.image)
        val loadingView: LottieAnimationView = itemView.findViewById(R.id.loadingView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ItemViewHolder) return

        val model = items[position]
        val viewHolder = holder as ItemViewHolder

        viewHolder.loadingView.setVisibility(View.VISIBLE)
        viewHolder.loadingView.playAnimation()
        // Reset on every bind so a recycled row cannot be tapped through before its new preview is
        // ready.
        loadedFlags[position] = false

        Glide.with(context)
            .load(model.previewPath)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide run its normal failure handling; the loading
                // animation keeps playing and the flag stays false, so taps keep showing the
                // not-loaded toast.
                override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Runs only on success, so the overlay is removed only once a drawable exists.
                    viewHolder.loadingView.cancelAnimation()
                    viewHolder.loadingView.setVisibility(View.GONE)
                    loadedFlags[position] = true
                    // False lets Glide still put the drawable into the image view after the
                    // overlay is hidden.
                    return false
                }
            }).into(viewHolder.image)

        // The listener captures this bind's position and model, so it is replaced on every rebind.
        holder.itemView.setOnClickListener(PortraitItemClickListener(this, model, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_portrait_progress_result, parent, false)
        return ItemViewHolder(view)
    }
}
