/*
 * Shows a photo-selection page as one RecyclerView list whose rows come from PhotoUiModel items,
 * each row's photoItemType picking one of fifteen layouts and view holders. Each holder reads its
 * item again from the current list in bind and forwards clicks to the Listener, which must be a
 * SelectPhotoBaseFragment. Image rows load through ImageLoader with Glide request listeners that
 * record whether the picture has loaded; the click handling reads these flags. The attached
 * RecyclerView, one shared layout-params object and one lazily made nested adapter are
 * adapter-wide state that the status rows and the history row share.
 */
package app.photo.adapter

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.album.ui.SpacingItemDecoration
import app.device.ScreenUtils
import app.device.dp
import app.device.setDebouncedClickListener
import app.iap.callbacks.DrawableCenteredSpan
import app.media.model.MediaModelState
import app.photo.PhotoUiModel
import app.photo.adapter.HistoryListAdapter as NestedAdapter
import app.util.ImageLoader
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.card.MaterialCardView
import base.AppContext
import log.logBeta
import log.logError

class AlbumAdapter(
    listener: Listener,
    private val albumHelper: AlbumListActivity?,
) : ListAdapter<PhotoUiModel, AlbumAdapter.BaseViewHolder>(PhotoUiModel.DIFF_CALLBACK) {

    /**
     * The cast inside also() only checks the type: a Listener that is not a
     * SelectPhotoBaseFragment throws ClassCastException when the adapter is built, so the later
     * casts in nestedAdapter cannot fail.
     */
    val listener = listener.also { it as SelectPhotoBaseFragment<*> }
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; resizeToContent
     * measures this view and does nothing while it is null.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Holds the holder made most recently for type 5 or 6. Both of those types implement
     * SettingsAction, so this holder can be asked to shake its button.
     */
    var permissionHolder: BaseViewHolder? = null
    @JvmField
    val itemLayoutParams = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT,
        RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Rows with no item map to -1, and onCreateViewHolder sends -1 and any other unknown type to
     * DefaultViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
        getItem(position)?.photoItemType ?: -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each case matches one photoItemType value to a layout and holder type. A new item type
        // needs a case here, or its rows fall into the logging DefaultViewHolder.
        return when (viewType) {
            1 -> CameraViewHolder(inflater.inflate(R.layout.item_album_camera, parent, false))
            2 -> ImageItemViewHolder(inflater.inflate(R.layout.item_album_image, parent, false))
            3 -> PhotoViewHolder(inflater.inflate(R.layout.item_album_photo, parent, false))
            4 -> EmptyViewHolder(inflater.inflate(R.layout.item_album_empty, parent, false))
            5 -> PermissionTipViewHolder(
                inflater.inflate(R.layout.item_album_permission, parent, false)
            ).also { permissionHolder = it }
            6 -> PermissionViewHolder(
                inflater.inflate(R.layout.item_album_permission, parent, false)
            ).also { permissionHolder = it }
            7 -> StatusViewHolder(inflater.inflate(R.layout.item_process_status, parent, false))
            8 -> ActionViewHolder(inflater.inflate(R.layout.item_album_action, parent, false))
            9 -> TextViewHolder(inflater.inflate(R.layout.item_album_text, parent, false))
            10 -> NestedListViewHolder(inflater.inflate(R.layout.item_album_nested_list, parent, false))
            11 -> TitleViewHolder(inflater.inflate(R.layout.item_album_title, parent, false))
            12 -> StatusTipViewHolder(inflater.inflate(R.layout.item_process_status_tip, parent, false))
            13 -> ResultViewHolder(inflater.inflate(R.layout.item_album_result, parent, false))
            14 -> PlaceholderViewHolder(inflater.inflate(R.layout.item_album_placeholder, parent, false))
            15 -> ProcessedViewHolder(inflater.inflate(R.layout.item_process_result, parent, false))
            else -> DefaultViewHolder(inflater.inflate(R.layout.item_album_default, parent, false))
        }
    }

    /**
     * The base implementation passes the call on to the two-argument overload, which already calls
     * bind. A type-10 row is therefore bound once there and once more here whenever RecyclerView
     * binds with payloads.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (getItem(position).photoItemType == 10) {
            (holder as? NestedListViewHolder)?.bind(position)
        }
    }

    /**
     * 提交列表并在提交完成后执行回调。
     */
    fun submitList(list: List<PhotoUiModel>?, commitCallback: () -> Unit) {
        // ListAdapter runs the Runnable only after the diff has been computed and the list
        // committed, so the callback sees the new currentList.
        super.submitList(list, Runnable { commitCallback() })
    }

    /**
     * One nested adapter serves every NestedListViewHolder. It is created on the first bind of a
     * non-empty history row, and each such bind submits that row's history to it.
     */
    private val nestedAdapter: Lazy<NestedAdapter> = lazy {
        NestedAdapter(listener as SelectPhotoBaseFragment<*>)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    abstract inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bind(position: Int)
    }

    /**
     * Sets itemLayoutParams.height once, to the empty space under the lowest laid-out child. For
     * example, a 1800 px list whose lowest child ends at 1200 px gives 600. After a positive
     * height has been set, later calls return at once.
     */
    private fun resizeToContent() {
        val itemParams = itemLayoutParams
        try {
            if (itemParams.height > 0) return
            val recyclerView = recyclerView ?: return
            // Before the first layout the list height is 0, so no gap can be measured yet and the
            // params keep WRAP_CONTENT.
            if (recyclerView.height <= 0) return
            var maxBottom = 0
            val count = recyclerView.childCount
            for (i in 0 until count) {
                val child = recyclerView.getChildAt(i)
                val bottom = child?.bottom ?: 0
                if (bottom > maxBottom) {
                    maxBottom = bottom
                }
            }
            // With no children, or with rows that already reach the bottom, the height stays
            // unchanged and the row keeps wrapping its content.
            if (maxBottom > 0) {
                val space = recyclerView.height - maxBottom
                if (space > 0) {
                    itemParams.height = space
                }
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so a measuring failure leaves the row at its
            // current height and the bind still finishes.
            logError("nplafl", e)
        }
    }

    inner class PhotoViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Photo tiles in the album grid. They load with cornerTransforms, which is center crop
         * plus 10 dp rounded corners.
         */
        private val photoImage = itemView.findViewById<AppCompatImageView>(R.id.iv_photo)

        /** Whether Glide has shown the photo; the toggle click hands it on (ToggleClickHandler). */
        var photoLoaded = false

        /**
         * An item with no path loads nothing, so photoLoaded keeps whatever the holder's last load
         * set.
         */
        override fun bind(position: Int) {
            val item = getItem(position) ?: return
            val photo = item.photoModel
            val path = photo.model.path
            val corner = cornerTransforms
            if (path != null) {
                photoImage?.let {
                    ImageLoader.loadImage(
                        it,
                        path,
                        item.placeholder,
                        R.drawable.a_album_placeholder,
                        corner,
                        photoLoadListener
                    )
                }
            }

            // A click toggles the photo and tells the page whether it has loaded (a failed load
            // is handed on as not selectable).
            itemView.setDebouncedClickListener(ToggleClickHandler(this@AlbumAdapter, photo, this))
        }

        /**
         * Built once per holder and reused for every load. Each callback returns false, so Glide
         * still sets the image or the error drawable itself; only the flag is recorded here.
         */
        private val photoLoadListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                photoLoaded = false
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                photoLoaded = true
                return false
            }
        }
    }

    /**
     * A processed result tile. Its stroke, mark text, fail icon, mask and enabled state all follow
     * item.uiStatus.
     */
    inner class ResultViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val resultCard =
            itemView.findViewById<MaterialCardView>(R.id.a_album_photo_result_card)
        private val resultImage = itemView.findViewById<ImageView>(R.id.iv_photo)
        private val tvMarkView = itemView.findViewById<TextView>(R.id.a_album_photo_item_mark)
        private val ivFail =
            itemView.findViewById<ImageView>(R.id.a_album_photo_result_fail_icon)
        private val vMask = itemView.findViewById<View>(R.id.a_album_photo_result_card_mask)

        /**
         * Reset on every bind, so a click on a recycled holder is ignored until the new picture
         * reports ready, not the picture of the previous item.
         */
        private var resultLoaded = false

        override fun bind(position: Int) {
            val item = getItem(position) ?: return
            resultLoaded = false
            val photo = item.photoModel
            val path = photo.model.path
            val transforms = arrayOf<Transformation<Bitmap>>(CenterCrop())
            path?.let {
                resultImage?.let { image ->
                    ImageLoader.loadImage(
                        image,
                        it,
                        item.placeholder,
                        R.drawable.a_album_placeholder,
                        transforms,
                        resultLoadListener
                    )
                }
            }

            // Status 0 shows a plain enabled card. Status 1 adds the main-colour stroke and the
            // mark text. Every other value shows the failed look: fail icon, mask, and a disabled
            // card.
            when (item.uiStatus) {
                0 -> {
                    resultCard.strokeColor = Color.TRANSPARENT
                    tvMarkView.visibility = View.GONE
                    ivFail.visibility = View.GONE
                    resultCard.isEnabled = true
                    vMask.visibility = View.GONE
                }

                1 -> {
                    resultCard.strokeColor =
                        ContextCompat.getColor(itemView.context, R.color.ui_main)
                    tvMarkView.visibility = View.VISIBLE
                    tvMarkView.text = item.markContent
                    ivFail.visibility = View.GONE
                    resultCard.isEnabled = true
                    vMask.visibility = View.GONE
                }

                else -> {
                    resultCard.strokeColor =
                        ContextCompat.getColor(itemView.context, R.color.ui_photo_normal_strokeColor)
                    tvMarkView.visibility = View.GONE
                    ivFail.visibility = View.VISIBLE
                    resultCard.isEnabled = false
                    vMask.visibility = View.VISIBLE
                }
            }

            // The lambda captures the item from this bind. While its picture is loaded, status 1
            // runs onDefaultAction and any other status reports the photo through onPhotoSelected.
            resultCard.setDebouncedClickListener {
                if (!resultLoaded) return@setDebouncedClickListener

                if (item.uiStatus == 1) {
                    listener.onDefaultAction()
                    return@setDebouncedClickListener
                }

                listener.onPhotoSelected(photo)
            }
        }

        private val resultLoadListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                resultLoaded = false
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                resultLoaded = true
                return false
            }
        }
    }


    /**
     * The camera entry. It is either a square sized like a grid cell or a full-width row,
     * depending on item.isCameraShowSingle.
     */
    inner class CameraViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val cameraImage = itemView.findViewById<AppCompatImageView>(R.id.a_album_camera_img)
        private val clCamera =
            itemView.findViewById<View>(R.id.a_album_camera_container)
        /**
         * Computed once per holder: a third of the screen width minus 4 dp. For example, on a 1080
         * px screen where 4 dp is 11 px, the square is 349 px.
         */
        private val cameraSize = lazy {
            ScreenUtils.getScreenWidthPx(itemView.context) / 3 - itemView.context.dp(4F)
        }

        override fun bind(position: Int) {
            val item = getItem(position)
            val isSingle = item.isCameraShowSingle

            if (isSingle) {
                // Both branches set width and height every time, because a recycled holder may
                // still have the other branch's size.
                clCamera.updateLayoutParams {
                    width = cameraSize.value
                    height = cameraSize.value
                }
            } else {
                clCamera.updateLayoutParams {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            cameraImage.setImageResource(R.drawable.ic_select_photo_camera)

            itemView.setDebouncedClickListener {
                listener.onDefaultAction()
            }
        }
    }

    /**
     * The row for denied access. Its explanation text is shown, and the button sends onAction1;
     * openSettings shakes that button.
     */
    inner class PermissionViewHolder(itemView: View) : BaseViewHolder(itemView), SettingsAction {
        private val toSettingTV: TextView =
            itemView.findViewById(R.id.a_album_permission_to_setting_text)
        private val gotoSetTV: TextView =
            itemView.findViewById(R.id.a_album_permission_goto_setting_text)

        override fun openSettings() {
            shakeView(gotoSetTV)
        }

        override fun bind(position: Int) {
            toSettingTV.visibility = View.VISIBLE
            gotoSetTV.isAllCaps = false
            gotoSetTV.text = itemView.context.getString(R.string.ui_open_permission_setting)
            gotoSetTV.setDebouncedClickListener {
                listener.onAction1()
            }

            // On API 33 and above, the text comes from a string with three <b>…</b> pairs that are
            // styled by hand. Lower versions hand the HTML variant to Html.fromHtml.
            if (Build.VERSION.SDK_INT >= 33) {
                val description = itemView.context.getString(R.string.ui_permission_access_desc)

                // 每次只去掉第一对 <b></b>，依次记下三段加粗文字的位置
                val descriptionStartIndex = description.indexOf("<b>")
                // Removing the opening tag moves the closing tag's index back by its three
                // characters. In "a<b>bc</b>d", "</b>" is at 6, so the end is 3, and in "abcd" the
                // span 1..3 covers "bc".
                val descriptionEndIndex = description.indexOf("</b>") - 3
                val descriptionNoTag =
                    description.replaceFirst("<b>", "").replaceFirst("</b>", "")
                // Measured after the first pair is gone and before the third is removed, so these
                // indexes are already correct for the final text with no tags. The same holds for
                // startIndex and endIndex.
                val ppStartIndex = descriptionNoTag.indexOf("<b>")
                val ppEndIndex = descriptionNoTag.indexOf("</b>") - 3
                val result = descriptionNoTag.replaceFirst("<b>", "").replaceFirst("</b>", "")

                val startIndex = result.indexOf("<b>")
                val endIndex = result.indexOf("</b>") - 3
                val textVersion = result.replaceFirst("<b>", "").replaceFirst("</b>", "")

                try {
                    val context = itemView.context ?: run {
                        toSettingTV.text = textVersion
                        return
                    }
                    // Each of the three ranges gets the main colour and the span built from the
                    // bold font. The spans are set on textVersion, the copy with all three pairs
                    // removed.
                    val html = SpannableString(textVersion)
                    html.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.ui_main)),
                        descriptionStartIndex,
                        descriptionEndIndex,
                        0
                    )

                    html.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.ui_main)),
                        ppStartIndex,
                        ppEndIndex,
                        0
                    )
                    html.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.ui_main)),
                        startIndex,
                        endIndex,
                        0
                    )

                    html.setSpan(
                        DrawableCenteredSpan(
                            ResourcesCompat.getFont(context, R.font.bold_font)
                        ), descriptionStartIndex, descriptionEndIndex, 0
                    )

                    html.setSpan(
                        DrawableCenteredSpan(
                            ResourcesCompat.getFont(context, R.font.bold_font)
                        ), ppStartIndex, ppEndIndex, 0
                    )
                    html.setSpan(
                        DrawableCenteredSpan(
                            ResourcesCompat.getFont(context, R.font.bold_font)
                        ), startIndex, endIndex, 0
                    )
                    toSettingTV.text = html
                } catch (e: Throwable) {
                    e.printStackTrace()
                    logError("nplasst", e)
                    toSettingTV.text = textVersion
                }
            } else {
                var string = itemView.context.getString(R.string.ui_permission_access_desc_html)
                // Html.fromHtml folds plain newlines into spaces, so they are turned into <br>
                // first to keep the line breaks.
                string = string.replace("\n", "<br>")
                toSettingTV.text = Html.fromHtml(string, Html.FROM_HTML_MODE_COMPACT)
            }
        }
    }

    /**
     * Shows the upload state as text: 1 means processing, and 0 or any other value means failed.
     * It then sizes itself to fill the space left under the other rows.
     */
    inner class StatusViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val statusText: TextView = itemView.findViewById(R.id.a_process_status_tips_text)
        override fun bind(position: Int) {
            val item = getItem(position) ?: return
            val context = itemView.context
            val status = item.uiStatus
            statusText.text = when (status) {
                0 -> {
                    context.getString(R.string.ui_base_upload_status_failed)
                }
                1 -> {
                    context.getString(R.string.ui_base_upload_status_processing)
                }
                else -> {
                    context.getString(R.string.ui_base_upload_status_failed)
                }
            }

            // Must run before the params are copied, so that a height measured now is applied in
            // this same bind.
            resizeToContent()
            // StatusViewHolder and StatusTipViewHolder each take a copy of this one params object,
            // so a height set on it reaches both rows at their next bind.
            itemView.layoutParams = RecyclerView.LayoutParams(itemLayoutParams)
        }
    }

    /**
     * Same text and sizing as StatusViewHolder, bound to the status-tip layout. It shares the same
     * itemLayoutParams, so both reach the same height.
     */
    inner class StatusTipViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val statusTipText: TextView = itemView.findViewById(R.id.a_process_status_tips_text)
        override fun bind(position: Int) {
            val item = getItem(position) ?: return
            val context = itemView.context
            val status = item.uiStatus
            statusTipText.text = when (status) {
                0 -> {
                    context.getString(R.string.ui_base_upload_status_failed)
                }
                1 -> {
                    context.getString(R.string.ui_base_upload_status_processing)
                }
                else -> {
                    context.getString(R.string.ui_base_upload_status_failed)
                }
            }

            resizeToContent()
            itemView.layoutParams = RecyclerView.LayoutParams(itemLayoutParams)
        }
    }

    /**
     * A row shown only for its layout; it has no data to bind.
     */
    inner class EmptyViewHolder(view: View) : BaseViewHolder(view) {

        override fun bind(position: Int) {
            // do nothing
        }
    }

    inner class PlaceholderViewHolder(view: View) : BaseViewHolder(view) {

        override fun bind(position: Int) {
            // do nothing
        }
    }

    /**
     * Reached for type -1 and any type not matched in onCreateViewHolder. It only logs, and
     * getOrNull keeps an index past the list from throwing.
     */
    inner class DefaultViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {
            val list = currentList
            logBeta("DefaultViewHolder onBind invoked,position:$position ,${list.getOrNull(position)}")
        }
    }

    /**
     * Moves the view sideways through ten keyframes in 500 ms. The keyframes swing up to 25 px
     * each way, shrink, and end at 0 so the view comes back to its place.
     */
    private fun shakeView(view: View) {
        val animator = ObjectAnimator.ofFloat(
            view,
            "translationX",
            0F, 25F, -25F, 25F, -25F, 15F, -15F, 6F, -6F, 0F
        )
        animator.duration = 500
        animator.start()
    }


    /**
     * The tip form of the permission row. It hides the explanation, shows an upper-case button
     * label, and sends onAction2 when tapped.
     */
    inner class PermissionTipViewHolder(itemView: View) : BaseViewHolder(itemView), SettingsAction {
        private val toSettingTipsTV: View = itemView.findViewById(
            R.id.a_album_permission_to_setting_text
        )
        private val gotoSetTV: TextView =
            itemView.findViewById(
                R.id.a_album_permission_goto_setting_text
            )

        override fun openSettings() {
            shakeView(gotoSetTV)
        }

        override fun bind(position: Int) {
            toSettingTipsTV.visibility = View.GONE
            gotoSetTV.isAllCaps = true
            gotoSetTV.text = itemView.context.getString(
                R.string.a_permission_album_button_open_album_tips
            )
            gotoSetTV.setDebouncedClickListener {
                listener.onAction2()
            }
        }
    }


    /**
     * Implemented by both permission holders, so whoever holds permissionHolder can trigger the
     * shake without knowing which of the two types it is.
     */
    interface SettingsAction {
        fun openSettings()
    }

    /**
     * Built once when the adapter is created. If AppContext.instance is null there is no context
     * to convert dp, so only center crop is applied and corners stay square.
     */
    private val cornerTransforms: Array<Transformation<Bitmap>> = run {
        val context = AppContext.instance
        if (context == null) {
            arrayOf<Transformation<Bitmap>>(CenterCrop())
        } else {
            val transformation = RoundedCorners(context.dp(10F))
            arrayOf<Transformation<Bitmap>>(CenterCrop(), transformation)
        }
    }

    /**
     * The 16 dp version of cornerTransforms, used by ProcessedViewHolder, with the same
     * center-crop-only fallback when there is no context.
     */
    private val cornerTransformsLarge: Array<Transformation<Bitmap>> = run {
        val context = AppContext.instance
        if (context == null) {
            arrayOf<Transformation<Bitmap>>(CenterCrop())
        } else {
            val transformation = RoundedCorners(context.dp(16F))
            arrayOf<Transformation<Bitmap>>(CenterCrop(), transformation)
        }
    }


    inner class TitleViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val titleText: TextView = itemView.findViewById(R.id.a_album_id_title_texts)
        override fun bind(position: Int) {
            val item = getItem(position)
            val albumName = item.albumName
            titleText.text = albumName
        }
    }

    /**
     * Shows the upload tip with only its first <b>…</b> range styled by the bold-font span.
     */
    inner class TextViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val titleView: TextView? = itemView.findViewById(R.id.a_process_access_title_text)
        override fun bind(position: Int) {
            val context = itemView.context
            titleView?.let {
                val description = context.getString(R.string.ui_upload_photo_tips)
                val descriptionStartIndex = description.indexOf("<b>")
                // The end index is shifted back by the length of "<b>", as in the permission text.
                // replace() then removes every tag, but only this first range gets a span.
                val descriptionEndIndex = description.indexOf("</b>") - 3
                val descriptionNoTag =
                    description.replace("<b>", "").replace("</b>", "")

                val html = SpannableString(descriptionNoTag)

                html.setSpan(
                    DrawableCenteredSpan(ResourcesCompat.getFont(context, R.font.bold_font)),
                    descriptionStartIndex,
                    descriptionEndIndex,
                    0
                )

                it.text = html
            }

        }
    }


    /**
     * A plain tappable row; every tap goes to onDefaultAction.
     */
    inner class ActionViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind(position: Int) {
            itemView.setDebouncedClickListener {
                listener.onDefaultAction()
            }
        }
    }

    /**
     * A horizontal strip of history entries inside one list row. It is hidden when
     * item.historyList is empty.
     */
    inner class NestedListViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val nestedContainer: View = itemView.findViewById(R.id.ll_nested_container)
        private val nestedRecyclerView: RecyclerView = itemView.findViewById(R.id.rv_nested_list)

        override fun bind(position: Int) {
            val item = getItem(position)
            if (item.historyList.isEmpty()) {
                nestedContainer.visibility = View.GONE
            } else {
                nestedContainer.visibility = View.VISIBLE
                val adapter = nestedRecyclerView.adapter
                // Adapter, decoration and layout manager are each added only while missing. A
                // recycled holder keeps them, and adding the decoration again on each bind would
                // stack its spacing.
                if (adapter == null) {
                    nestedRecyclerView.setAdapter(
                        nestedAdapter.value.apply {
                            nestedRecyclerView.let { rv ->
                                val animator = DefaultItemAnimator().apply {
                                    // With an add duration of 0, newly submitted history entries
                                    // appear at once instead of fading in.
                                    addDuration = 0L
                                }
                                rv.itemAnimator = animator
                            }
                        }
                    )
                }
                if (nestedRecyclerView.itemDecorationCount == 0) {
                    val space = SpacingItemDecoration(itemView.context)
                    nestedRecyclerView.addItemDecoration(space)
                }

                if (nestedRecyclerView.layoutManager == null) {
                    val manager = LinearLayoutManager(
                        itemView.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    nestedRecyclerView.layoutManager = manager
                }
                nestedAdapter.value.submitList(item.historyList)
            }
        }
    }

    /**
     * A processed result tile with rounded corners, mark text and an edit icon. Its two flags
     * track the Glide load started in bind.
     */
    inner class ProcessedViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val processedImage = itemView.findViewById<AppCompatImageView>(R.id.iv_photo)
        private val processedText =
            itemView.findViewById<TextView>(R.id.process_result_processed_text)
        private val processedIcon =
            itemView.findViewById<ImageView>(R.id.a_processor_image_icon)

        /**
         * True only after the latest load succeeded. A failed load sets both flags to false.
         */
        var imageLoaded = false
        var imageProcessing = false

        override fun bind(position: Int) {
            val item = getItem(position) ?: return
            // This flag stays true from bind until Glide calls back. An item click takes the
            // default action during that time.
            imageProcessing = true
            val photo = item.photoModel
            val path = photo.model.path
            ImageLoader.loadUrlWithOptions(
                imageView = processedImage,
                path = path,
                placeholder = R.drawable.process_result_placeholder,
                error = R.drawable.process_result_error_placeholder,
                transforms = cornerTransformsLarge,
                requestListener = imageListener
            )


            // The item toggles the picture, or takes the default action while it is still loading.
            itemView.setDebouncedClickListener(SelectionClickHandler(this, this@AlbumAdapter, photo))

            // The edit icon always reports the photo through onPhotoSelected, whether or not its
            // image has loaded.
            processedIcon.setDebouncedClickListener {
                listener.onPhotoSelected(photo)
            }

            processedText.text = item.markContent
            processedIcon.setImageResource(R.drawable.result_edit_icon)
        }

        /**
         * Like the other listeners, it returns false so Glide still shows the loaded image or the
         * error drawable, and it only updates the two flags.
         */
        private val imageListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                imageLoaded = false
                imageProcessing = false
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
                imageProcessing = false
                return false
            }
        }
    }

    /**
     * Page callbacks for row clicks. onDefaultAction and onPhotoSelected default to doing nothing,
     * so an implementation has to override them for camera, action and result taps to have any
     * effect.
     */
    interface Listener {
        /**
         * ImageItemViewHolder passes the first value of the item's image pair as position,
         * together with Uri.EMPTY.
         */
        fun onUriSelected(position: Int, uri: Uri)

        fun onAction1()

        fun onAction2()

        fun onAction3()

        fun onAction4()

        /** The text click of an album row under the name its click callbacks use (onAction3). */
        fun onTextClick() = onAction3()

        /** The view click of an album row under the name its click callbacks use (onAction4). */
        fun onViewClick() = onAction4()

        fun onDefaultAction() {

        }

        /**
         * The only callback with no default body besides onUriSelected and the four numbered
         * actions, so every Listener must implement it.
         */
        fun onPhotoToggled(photoModel: MediaModelState, isMark: Boolean)

        fun onPhotoSelected(photoModel: MediaModelState) {

        }
    }

    /**
     * A tile drawn from resource ids. Tapping it sends the first value of tryImageResIdPair to
     * onUriSelected.
     */
    inner class ImageItemViewHolder(view: View) : BaseViewHolder(view) {
        private val itemImage: AppCompatImageView = view.findViewById(R.id.iv_photo)
        private val itemBackground: View = view.findViewById(R.id.a_album_image_item_background)
        override fun bind(position: Int) {
            val item = getItem(position)
            val (type, resId) = item.tryImageResIdPair
            val imageBg = item.tryImageBgRes
            itemView.setDebouncedClickListener {
                listener.onUriSelected(type, Uri.EMPTY)
            }
            // When tryImageBgRes is null the background is left unchanged, so a recycled view
            // keeps the background from its earlier bind.
            imageBg?.let {
                itemBackground.setBackgroundResource(it)
            }
            itemImage.setImageResource(resId)
        }
    }
}
