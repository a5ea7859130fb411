/*
 * A RecyclerView adapter for a photo picker screen. The items list drives both item count and view
 * type through photoItemType, and each type gets its own BaseViewHolder subclass that binds by
 * position. Clicks are routed to outside callbacks built with this adapter as target, such as
 * ClickAction type 0 for the camera cell. The tip cell created last is kept in tipHolder so
 * ClickAction can shake its button. Photo cells can also be rebound from a PhotoPayload without
 * reading items.
 */
package app.ui.misc

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.device.setDebouncedClickListener
import app.iap.callbacks.DrawableCenteredSpan
import app.photo.PhotoUiModel
import app.ui.callbacks.ReportTagCallback
import app.ui.callbacks.ResultActionCallback
import app.util.ImageLoader
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.card.MaterialCardView
import log.LogUtil
import log.Logger

class PhotoSelectAdapter(val activity: MelvoNorPhotoActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by submitList. Holders read it by position at bind time.
     */
    var items: List<PhotoUiModel> = emptyList()
    /** The face data of the listed photos, as the face-detection update hands it over. */
    var mDataList: List<app.cache.FaceData> = emptyList()
    /**
     * Only placeholder cells use this height. The default WRAP_CONTENT lets them size to content.
     */
    var itemHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Holds whichever tip holder (type 5 or 6) onCreateViewHolder built most recently. It is read
     * by ClickAction branch 0.
     */
    var tipHolder: BaseViewHolder? = null

    fun submitList(list: List<PhotoUiModel>) {
        items = list
        // There is no diffing, so every visible cell rebinds after each submit.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types map to layouts: 13 photo, 1 camera, 12 placeholder, 8 action, 5 and 6 both
        // item_tip, 4 empty, and any other value, including -1, the default layout.
        return when (viewType) {
            13 -> {
                val view = LayoutInflaterUtils.inflateView(parent, R.layout.item_photo, parent, false, "inflate(...)")
                PhotoViewHolder(view)
            }

            1 -> {
                val view = LayoutInflaterUtils.inflateView(parent, R.layout.item_camera, parent, false, "inflate(...)")
                CameraViewHolder(view)
            }

            12 -> {
                val view = LayoutInflaterUtils.inflateView(parent, R.layout.item_placeholder, parent, false, "inflate(...)")
                PlaceholderViewHolder(view)
            }

            8 -> {
                val view = LayoutInflaterUtils.inflateView(parent, R.layout.item_action, parent, false, "inflate(...)")
                ActionViewHolder(view)
            }

            5 -> {
                val view = LayoutInflaterUtils.inflateView(parent, R.layout.item_tip, parent, false, "inflate(...)")
                TipViewHolder(view).also { holder ->
                    tipHolder = holder
                }
            }

            6 -> {
                val view = LayoutInflaterUtils.inflateView(parent, R.layout.item_tip, parent, false, "inflate(...)")
                PermissionTipViewHolder(view).also { holder ->
                    tipHolder = holder
                }
            }

            4 -> {
                val view = LayoutInflaterUtils.inflateView(parent, R.layout.item_empty, parent, false, "inflate(...)")
                EmptyViewHolder(view)
            }

            else -> {
                val view = LayoutInflaterUtils.inflateView(parent, R.layout.item_default, parent, false, "inflate(...)")
                DefaultViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made above extends BaseViewHolder, so the cast holds for them.
        holder as BaseViewHolder
        holder.bind(position)
    }

    override fun getItemViewType(position: Int): Int {
        // A position outside items yields NO_ID as an Int, which is -1. That matches no branch in
        // onCreateViewHolder, so the cell is a DefaultViewHolder.
        return items.getOrNull(position)?.photoItemType ?: RecyclerView.NO_ID.toInt()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as BaseViewHolder
        // Only the first payload is looked at. A PhotoPayload on a photo cell rebinds from the
        // payload's model. Anything else goes to super, which falls back to the full
        // bind(position).
        val payload = payloads.firstOrNull()
        if (payload is PhotoPayload && holder is PhotoViewHolder) {
            holder.bindData(payload.photoUiModel)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int)
    }

    inner class DefaultViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {
            // Default cells only log the position and item; they set no view content.
            Logger.logBeta("DefaultViewHolder onBind invoked,position:$position ,${items.getOrNull(position)}")
        }
    }


    inner class EmptyViewHolder(view: View) : BaseViewHolder(view) {
        override fun bind(position: Int) {
        }
    }


    inner class TipViewHolder(itemView: View) : BaseViewHolder(itemView), SettingsClickListener {

        /**
         * The same id is looked up as a plain View here and as a TextView in
         * PermissionTipViewHolder, because only the latter sets its text.
         */
        private val toSettingTipsView: View = itemView.findViewById<View>(R.id.ll_analysis)
        private val gotoSetTextView: TextView = itemView.findViewById(R.id.tv_go_set)


        override fun bind(position: Int) {
            // This variant hides the explanation text and shows the choose-photo label in
            // capitals.
            toSettingTipsView.visibility = View.GONE

            gotoSetTextView.apply {
                isAllCaps = true
                text = itemView.context.getString(R.string.choose_photo)
                // The click listener is set again on each bind. ReportTagCallback gets the adapter
                // and 1.
                this.setDebouncedClickListener(block = ReportTagCallback(this@PhotoSelectAdapter, 1))
            }

        }


        /**
         * Reached from ClickAction branch 0 when media access is missing.
         */
        override fun onGotoSettingsClick() {
            shakeView(gotoSetTextView)
        }
    }

    inner class PermissionTipViewHolder(itemView: View) : BaseViewHolder(itemView), SettingsClickListener {

        private val toSettingTipsView: TextView = itemView.findViewById(R.id.ll_analysis)
        private val gotoSetTextView: TextView = itemView.findViewById(R.id.tv_go_set)


        override fun bind(position: Int) {
            // This variant shows the explanation and a non-capitalised go-to-settings label. Its
            // click goes to ActivityClickFunction with the adapter and 0.
            toSettingTipsView.visibility = View.VISIBLE
            val context: Context = itemView.context
            gotoSetTextView.apply {
                isAllCaps = false
                text = context.getString(R.string.empty_go_set)
                this.setDebouncedClickListener(block = ActivityClickFunction(this@PhotoSelectAdapter, 0))
            }
            // On API 33 and up, the three bold runs of the string get colour and font spans. Older
            // versions parse the other string as HTML.
            if (Build.VERSION.SDK_INT >= 33) {
                // Each pass finds one <b>...</b> pair and strips its tags; the end index
                // is shifted by 3 because the opening tag is removed before it.
                val allInOneText = context.getString(R.string.photo_access_permission_2)
                // Example: in "a<b>bc</b>d" the start is 1 and the end is 6 - 3 = 3. In "abcd",
                // the range [1, 3) is "bc". Each pair's indexes are taken after earlier pairs are
                // stripped, and later tags lie after them, so the indexes stay valid in str_b3.
                val i_b1t0 = allInOneText.indexOf("<b>")
                val i_b1t1 = allInOneText.indexOf("</b>") - 3
                val s_b1 = allInOneText.replaceFirst("<b>", "")
                val str_b1 = s_b1.replaceFirst("</b>", "")
                val i_b2t0 = str_b1.indexOf("<b>")
                val i_b2t1 = str_b1.indexOf("</b>") - 3
                val s_b2 = str_b1.replaceFirst("<b>", "")
                val str_b2 = s_b2.replaceFirst("</b>", "")
                val i_b3t0 = str_b2.indexOf("<b>")
                val i_b3t1 = str_b2.indexOf("</b>") - 3
                val s_b3 = str_b2.replaceFirst("<b>", "")
                val str_b3 = s_b3.replaceFirst("</b>", "")
                // With fewer than three bold pairs, indexOf gives -1, so a span starts at -1.
                // setSpan then throws, and the catch shows the plain text.
                try {
                    // If the context is null, the stripped text is shown without spans.
                    val context = itemView.context ?: return toSettingTipsView.setText(str_b3)
                    val spannable = SpannableString(str_b3)
                    // The three colour spans and the three font spans use the same three ranges,
                    // all with flags 0.
                    spannable.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_primary)),
                        i_b1t0,
                        i_b1t1,
                        0
                    )
                    spannable.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_primary)),
                        i_b2t0,
                        i_b2t1,
                        0
                    )
                    spannable.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_primary)),
                        i_b3t0,
                        i_b3t1,
                        0
                    )
                    // These spans are built from the bold font resource, looked up anew for each
                    // range.
                    spannable.setSpan(
                        DrawableCenteredSpan(ResourcesCompat.getFont(context, R.font.font_bold)),
                        i_b1t0,
                        i_b1t1,
                        0
                    )
                    spannable.setSpan(
                        DrawableCenteredSpan(ResourcesCompat.getFont(context, R.font.font_bold)),
                        i_b2t0,
                        i_b2t1,
                        0
                    )
                    spannable.setSpan(
                        DrawableCenteredSpan(ResourcesCompat.getFont(context, R.font.font_bold)),
                        i_b3t0,
                        i_b3t1,
                        0
                    )
                    toSettingTipsView.setText(spannable)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Any failure is logged under the given tag, and the stripped text is shown so
                    // raw tags never appear.
                    LogUtil.logError("nplasst", e)
                    toSettingTipsView.setText(str_b3)
                }
            } else {
                // Newlines become <br> because HTML parsing treats a bare newline as whitespace.
                val t = context.getString(R.string.photo_access_permission_1).replace("\n", "<br>")
                toSettingTipsView.setText(Html.fromHtml(t, Html.FROM_HTML_MODE_COMPACT))
            }

        }


        override fun onGotoSettingsClick() {
            shakeView(gotoSetTextView)
        }
    }


    inner class CameraViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val imageView = itemView.findViewById<AppCompatImageView>(R.id.iv_pic)
        private val cameraContainer = itemView.findViewById<View>(R.id.cl_camera_container)
        /**
         * 90 dp in pixels, so at density 3.0 it is 270. It is lazy so it is computed once per
         * holder from the item view's resources.
         */
        private val cameraSize by lazy {
            (90 * itemView.resources.displayMetrics.density).toInt()
        }


        override fun bind(position: Int) {
            val item = items.getOrNull(position) ?: return
            // A single camera cell is a fixed square. Otherwise it fills the width. Both branches
            // write the size back, because recycled holders would keep the last size.
            if (item.isCameraShowSingle) {
                cameraContainer.apply {
                    (layoutParams as ViewGroup.LayoutParams).let { params ->
                        params.width = cameraSize
                        params.height = cameraSize
                        layoutParams = params
                    }
                }
            } else {
                cameraContainer.apply {
                    (layoutParams as ViewGroup.LayoutParams).let { params ->
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        layoutParams = params
                    }
                }
            }
            imageView.setImageResource(R.drawable.ic_camera2)
            // Tapping runs ClickAction type 0, which opens the camera or shakes the tip button.
            itemView.setDebouncedClickListener(block = ClickAction(this@PhotoSelectAdapter, 0))

        }
    }


    inner class PlaceholderViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bind(position: Int) {
            // Placeholders take itemHeight on every bind, so a changed itemHeight applies after
            // the next rebind.
            itemView.updateLayoutParams<ViewGroup.LayoutParams> { height = itemHeight }
        }
    }

    inner class ActionViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun bind(position: Int) {
            // The click is passed to ResultActionCallback with the adapter and 1.
            itemView.setDebouncedClickListener(block = ResultActionCallback(this@PhotoSelectAdapter, 1))
        }
    }

    inner class PhotoViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val cardView = itemView.findViewById<MaterialCardView>(R.id.mcv_container)
        private val imageView = itemView.findViewById<ImageView>(R.id.iv_photo)
        private val markTextView = itemView.findViewById<TextView>(R.id.tv_text)
        private val failIcon = itemView.findViewById<ImageView>(R.id.iv_fail)
        private val maskView = itemView.findViewById<View>(R.id.v_mask)
        /**
         * Set true when a load succeeds and false when one fails. Both callbacks return false, so
         * Glide still puts the image or error drawable into the view itself.
         */
        var imageLoaded = false

        private val imageListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                imageLoaded = false
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                imageLoaded = true
                return false
            }
        }

        override fun bind(position: Int) {
            // A stale position binds nothing, and the cell keeps its earlier content.
            val item = items.getOrNull(position) ?: return
            bindData(item)
        }

        fun bindData(itemData: PhotoUiModel) {
            val uri = itemData.photoModel.model.path
            val options = arrayOf<Transformation<Bitmap>>(
                CenterCrop()
            )
            // With a null path no load starts, so the image view keeps whatever it showed before.
            if(uri!=null && imageView != null) {
                ImageLoader.loadImage(
                    imageView = imageView,
                    source = uri,
                    placeholder = itemData.placeholder,
                    error = R.drawable.ic_error_image,
                    transformations = options,
                    listener = imageListener


                )
            }
            cardView.let { mcv ->
                val maskView = maskView
                val failIcon = failIcon
                val markTextView = markTextView

                // uiStatus 0 is a plain card. 1 adds a primary-colour stroke and the mark text.
                // Any other value shows a red stroke, fail icon and mask, and disables the card.
                // Each branch sets all five views so recycled cells carry nothing over.
                if (itemData.uiStatus == 0) {
                    mcv.strokeColor = 0
                    markTextView.visibility = View.GONE
                    failIcon.visibility = View.GONE
                    mcv.setEnabled(true)
                    maskView.visibility = View.GONE
                } else if (itemData.uiStatus == 1) {
                    mcv.strokeColor = ContextCompat.getColor(itemView.context, R.color.color_primary)
                    markTextView.visibility = View.VISIBLE
                    markTextView.text = itemData.markContent
                    failIcon.visibility = View.GONE
                    mcv.setEnabled(true)
                    maskView.visibility = View.GONE
                } else {
                    mcv.strokeColor = ContextCompat.getColor(itemView.context, R.color.color_red)
                    markTextView.visibility = View.GONE
                    failIcon.visibility = View.VISIBLE
                    mcv.setEnabled(false)
                    maskView.visibility = View.VISIBLE
                }
            }


            // The listener gets the adapter, this item and this holder, and it is reset on every
            // bind, including payload rebinds.
            cardView.setDebouncedClickListener(block = FaceCardClickListener(this@PhotoSelectAdapter, itemData, this))


        }
    }

    class PhotoPayload(val photoUiModel: PhotoUiModel) {

        override fun toString(): String {
            return "PhotoUiModelPayLoad(photoUiModel=$photoUiModel)"
        }

        /**
         * Equality, like hashCode, depends only on photoUiModel.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhotoPayload) return false

            if (photoUiModel != other.photoUiModel) return false

            return true
        }

        override fun hashCode(): Int {
            return photoUiModel.hashCode()
        }

    }

    interface SettingsClickListener {
        fun onGotoSettingsClick()
    }

    companion object {
        private fun shakeView(view: View) {
            // The view is moved sideways by 25, 15 and 6 pixels in turn over 500 ms. It ends at 0,
            // so it comes back to where it started.
            ObjectAnimator.ofFloat(
                view,
                "translationX",
                0.0f,
                25.0f,
                -25.0f,
                25.0f,
                -25.0f,
                15.0f,
                -15.0f,
                6.0f,
                -6.0f,
                0.0f
            ).setDuration(500L).start()
        }

    }

}
