/*
 * Shows avatar style results in a RecyclerView, one image per AvatarResultGroup. Each row shows
 * either the image or an expired state. It also shows a loading animation while there is no path,
 * a watermark for pro users and a badge for reported results. A full bind passes the item's path
 * and expiry to PhotoViewHolder.bind. A partial bind with a PhotoPayload rebinds the row without a
 * path, which puts it back in the loading state. The holder keeps the last loaded path in the
 * image view's tag, so rebinding the same path does not reload it.
 */
package app.providers

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import base.AppContext
import app.avatar.model.AvatarResultGroup
import kotlin.lazy as createDefaultLazy
import app.util.ImageLoader
import app.util.gone
import app.util.hideAnimation
import app.util.showAnimation
import app.util.visible
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File

class AvatarStyleResultAdapter : RecyclerView.Adapter<AvatarStyleResultAdapter.PhotoViewHolder>() {
    /**
     * The list is public and mutable; callers change it directly and must send the adapter's
     * change notifications themselves.
     */
    @JvmField
    val items: ArrayList<AvatarResultGroup> = ArrayList()
    /**
     * Computed once, on first use, from the stored purchase type, and then kept for the adapter's
     * lifetime. It is false when AppContext.instance is null.
     */
    private val isProUser: Boolean by createDefaultLazy {
        AppContext.instance?.let { ProductCatalog.isValidType(IapRepo.getInstance(it).purchaseType) } ?: false
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // getOrNull skips a position past the end of the list instead of throwing.
        items.getOrNull(position)?.let { item: AvatarResultGroup ->
            holder.bind(
                item.model.pathUrl,
                item.isShowExpired,
                isProUser,
                item.model.isReported,
                item.model.mapId
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_avatar_style_result, parent, false)
        return PhotoViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: PhotoViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        // Empty payloads, or a first payload that is not a PhotoPayload, fall back to the full
        // bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val payload = payloads[0] as? PhotoPayload
        if (payload == null) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // The payload's own fields are not read. The row is bound as not expired with no path,
        // which shows the loading animation and clears the stored tag.
        items.getOrNull(position)?.let { item: AvatarResultGroup ->
            holder.bind(
                null,
                false,
                isProUser,
                item.model.isReported,
                item.model.mapId
            )
        }
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val llLoading: View = itemView.findViewById(R.id.llLoading)
        private val viewLoading: LottieAnimationView = itemView.findViewById(R.id.viewLoading)
        private val viewPlaceHolder: LottieAnimationView = itemView.findViewById(R.id.viewPlaceHolder)
        private val ivPhoto: ImageView = itemView.findViewById(R.id.ivPhoto)
        private val ivLegalWatermark: View = itemView.findViewById(R.id.ivLegalWatermark)
        private val llExpire: View = itemView.findViewById(R.id.llExpire)
        private val llContent: View = itemView.findViewById(R.id.llContent)
        /**
         * Looked up as nullable, so a layout without view_tag still binds.
         */
        private val badgeView = itemView.findViewById<View?>(R.id.view_tag)

        fun bind(url: String?, isExpire: Boolean, isProUser: Boolean, isReported: Boolean, mapId: Long?) {
            if (isExpire) {
                llContent.gone()
                llExpire.visible()
            } else {
                llContent.visible()
                llExpire.gone()
            }

            // The badge needs a visible image: the row is not expired, a path is present and the
            // result is reported.
            val reportable = !isExpire && url != null && isReported
            if (reportable) badgeView?.visible() else badgeView?.gone()
            // processedIds.add returns true only for an id not yet in the set, so the report-view
            // event is logged once per mapId however often the row is rebound.
            if (reportable && mapId != null && AvatarStyleResultActivity.processedIds.add(mapId)) {
                EventLogger.logEvent(
                    "avatar",
                    "a_avatar_view_report_result"
                )
            }
            ivLegalWatermark.isVisible = isProUser && (!isExpire) && (url != null)
            if (url != null) {
                ivPhoto.visible()
                // A path equal to the stored tag is already loading or shown, so nothing is
                // restarted.
                if (ivPhoto.tag != url) {
                    ivPhoto.tag = url
                    llLoading.gone()
                    viewPlaceHolder.showAnimation()
                    // The placeholder animation plays until Glide delivers the image, and it keeps
                    // playing if the load fails. Returning false from both callbacks leaves
                    // Glide's own handling in place.
                    ImageLoader.loadFile(ivPhoto, File(url), listener = object: RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            viewPlaceHolder.hideAnimation()
                            return false
                        }
                    })
                }
            } else {
                ivPhoto.gone()
                // Clearing the tag means that a later bind with any path loads again.
                ivPhoto.tag = null
                llLoading.visible()
                viewPlaceHolder.hideAnimation()
                viewLoading.showAnimation()
            }
        }
    }

    class PhotoPayload(
        val url: String?,
        val glideKey: Long,
        val isExpire: Boolean
    ) {
        /**
         * Equality compares all three fields. hashCode uses only glideKey and isExpire, so equal
         * payloads still get equal hashes.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhotoPayload) return false
            if (url != other.url) return false
            if (glideKey != other.glideKey) return false
            if (isExpire != other.isExpire) return false
            return true
        }

        override fun hashCode(): Int {
            var result = glideKey.hashCode()
            result = 31 * result + isExpire.hashCode()
            return result
        }

        override fun toString(): String {
            return "PhotoPayload(url=$url, glideKey=$glideKey, isExpire=$isExpire)"
        }

    }
}
