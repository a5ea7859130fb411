/*
 * Shows stencil thumbnails with a loading animation, a lock badge and a selection mark, and routes
 * taps to the StencilSelectHandler. selectedIndex marks one row, or none at -1, and is moved by
 * scrollToStencil or by a tap. loadedStates records per position whether the thumbnail has
 * finished loading. A tap on a row whose image has not loaded only shows a toast, so the handler
 * never receives a stencil whose thumbnail is still loading or failed.
 */
package app.photo.crop

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.StencilSelectHandler
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.avatar.repo.AdConfigHelper
import app.device.setDebouncedClickListener
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.model.StencilModel
import app.ui.util.ToastHelper
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class StencilAdapter(
    private val context: AiPortraitResultActivity,
    private val listener: StencilSelectHandler
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled from outside; the adapter sends no notification when it changes.
     */
    val stencils: MutableList<StencilIconModel> = ArrayList()

    private var selectedIndex = -1

    val loadedStates = HashMap<Int, Boolean>()

    fun scrollToStencil(stencilModel: StencilModel, scroll: (Int) -> Unit) {
        // Matches by stencilId. An unknown stencil leaves selection and scrolling untouched.
        // Otherwise the old and new rows are rebound: moving from 2 to 5 rebinds rows 2 and 5,
        // then scroll receives 5.
        val indexOfFirst = stencils.indexOfFirst { it.model.stencilId == stencilModel.stencilId }
        if (indexOfFirst >= 0) {
            val tempIndex = selectedIndex
            selectedIndex = indexOfFirst
            if (tempIndex >= 0)
                notifyItemChanged(tempIndex)
            if (selectedIndex >= 0)
                notifyItemChanged(selectedIndex)
            scroll.invoke(indexOfFirst)
        }
    }

    override fun getItemCount(): Int {
        return stencils.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is StencilViewHolder) return
        val icon = stencils[position]
        holder.selectedMark.visibility = if (selectedIndex == position) View.VISIBLE else View.GONE

        holder.loadingView.visibility = View.VISIBLE
        holder.loadingView.playAnimation()
        // Every bind resets this flag, and only onResourceReady sets it true. A failed load leaves
        // it false and the animation playing.
        loadedStates.put(position, false)

        Glide.with(context)
            .load(icon.model.cornerImg)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false lets Glide continue its own handling of the failure, just as
                    // false in onResourceReady lets it set the image on the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean { // 加载完成时隐藏加载动画
                    holder.loadingView.cancelAnimation()
                    holder.loadingView.visibility = View.GONE
                    loadedStates.put(position, true)
                    return false
                }
            })
            .into(holder.stencilIcon)

        // The badge shows for a locked stencil unless ProductCatalog accepts the subscription's
        // purchase type.
        val isLockVisibility =
            if (icon.isLocked && ProductCatalog.isValidType(IapRepo.getSubscriptionState(context).purchaseType).not())
                View.VISIBLE
            else
                View.GONE
        holder.lockIcon.visibility = isLockVisibility

        holder.itemView.setDebouncedClickListener(
            delay = 1000L
        ) {
            if (loadedStates[position] == false) {
                ToastHelper.showAlternateIconToast(
                    listener.activity,
                    listener.activity.resources.getString(R.string.not_w)
                )
                return@setDebouncedClickListener
            }
            // Tapping the selected row sends its stencil again. A locked stencil goes straight to
            // the handler without moving the selection when needsConsent is false after
            // refreshConsent. Any other tap moves the selection.
            if (selectedIndex == position) {
                listener.handleStencilModel(icon)
            } else if (AdConfigHelper.refreshConsent()
                    .let { AdConfigHelper.needsConsent(context) }.not()
                && icon.isLocked
            ) {
                listener.handleStencilModel(icon)
            } else {
                val tempIndex = selectedIndex
                selectedIndex = position
                val isLockVisibility1 =
                    if (icon.isLocked && ProductCatalog.isValidType(
                            IapRepo.getSubscriptionState(context).purchaseType
                        ).not()
                    ) View.VISIBLE else View.GONE
                // The tapped row is updated in place and only the previous row is notified, so the
                // new row is not rebound.
                holder.lockIcon.visibility = isLockVisibility1
                holder.selectedMark.visibility = View.VISIBLE
                if (tempIndex >= 0)
                    notifyItemChanged(tempIndex)
                listener.handleStencilModel(icon)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_replace_style, parent, false)
        return StencilViewHolder(view)
    }

    class StencilViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stencilIcon: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.img)
        val lockIcon: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.img_lock)
        val selectedMark: View = itemView.findViewById(R.id.item_select)
        val loadingView: LottieAnimationView = itemView.findViewById(R.id.iv_loading)
    }
}
