/*
 * Feeds a RecyclerView with rows in a fixed order: header views first, then the entries of items,
 * then the footer. getItemViewType maps each position to a type: the header index plus 10000, 1002
 * for the footer, or the item's own type. onCreateViewHolder turns that type back into a stored
 * header or footer view or an inflated layout, and onBindViewHolder fills only item rows. Callers
 * change items, headerViews, footerCount and footerView directly, so they must notify the adapter
 * themselves afterwards. Taps on face rows are handed to the activity through runAfterAd.
 */
package app.result.ui2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.config2.defaultRes
import app.device.setDebouncedClickListener
import app.facetemplate.BaseHolder
import contextutil.ColorUtils
import app.photo.actions.ResultAiFaceEntity as AiFaceItem
import app.photo.actions.DividerItem
import app.photo.actions.FaceClickAction
import app.photo.actions.ResultRemoteTitle2Entity as RemoteTitleEntity
import app.photo.actions.ResultItem
import app.photo.actions.ResultTitleEntity as TitleEntity
import app.util.ImageLoader
import app.util.setDrawablesRtlAware
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ResultShareAdapter(
    listener: NewResultShareActivity,
) : RecyclerView.Adapter<BaseHolder>() {
    /**
     * Kept so face clicks can be routed through the activity's runAfterAd.
     */
    val activity: NewResultShareActivity = listener

    /**
     * Item rows follow the headers, so adapter position p reads items[p - headerViews.size].
     */
    val items = arrayListOf<ResultItem>()

    /**
     * Added whole to getItemCount, while only the position right after the last item gets the
     * footer type 1002.
     */
    var footerCount: Int = 0
    /**
     * Shown by the footer row; while null, a blank View takes its place.
     */
    var footerView: View? = null

    /** The items and the footer count under the names the result share page uses. */
    val dataList: ArrayList<ResultItem> get() = items
    /**
     * Reads and writes go straight to footerCount, so both names always hold the same value.
     */
    var footerType: Int
        get() = footerCount
        set(value) { footerCount = value }

    /**
     * Each header's index plus 10000 is its view type, and onCreateViewHolder uses that type to
     * look the same View instance back up.
     */
    val headerViews: ArrayList<View> by lazy {
        arrayListOf()

    }

    /**
     * Example: 2 headers, 5 items and footerCount 1 give 8 rows.
     */
    override fun getItemCount(): Int {
        var count = headerViews.size + items.size

        count += footerCount

        return count
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // header views use their index offset by 10000 as view type
            headerViews.size > 0 && position < headerViews.size -> {
                // With 2 headers, position 1 yields type 10001, which onCreateViewHolder turns
                // back into headerViews[1].
                position + 10000
            }
            // With 2 headers and 5 items, the footer sits at position 7.
            footerCount > 0 && position == headerViews.size + items.size -> 1002
            else -> items[position - headerViews.size].getItemType()
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.apply {
            // Header and footer rows arrive already built, so nothing is bound for them.
            if (position < headerViews.size) return
            if (footerCount > 0) {
                if (position == headerViews.size + items.size) {
                    return
                }
            }
            val item = items[position - headerViews.size]
            // The type read here matches the layout onCreateViewHolder inflated for it, and each
            // is-check skips a row whose class does not fit its type.
            when (item.getItemType()) {
                2 -> if (item is TitleEntity) {
                    val textView = getView(R.id.tvText) as TextView?
                    textView?.text = item.title
                }
                5 -> if (item is RemoteTitleEntity) {
                    val textView = getView(R.id.tvText) as TextView?
                    textView?.text = item.title

                    val ivIcon = getView(R.id.ivIcon) as ImageView?
                    ivIcon?.run {
                        // The icon is shown only after a successful load and hidden on failure.
                        // Returning false lets Glide still handle the result itself.
                        val requestListener = object : RequestListener<Drawable> {
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                visibility = View.VISIBLE
                                return false
                            }

                            override fun onLoadFailed(
                                exception: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                visibility = View.GONE
                                return false
                            }
                        }
                        ImageLoader.loadUrlWithSignature(
                            this,
                            "https://cdn.example/appself/ai.photo.enhancer.photoclear/stencil/" + item.icon,
                            defaultRes,
                            listener = requestListener
                        )
                    }

                }
                4 -> if (item is AiFaceItem) {
                    // The click lambda reads this when the user taps, so FaceClickAction learns
                    // whether the picture had finished loading by then.
                    var saveDone = false
                    // The loading animation runs until the face image arrives. On failure it keeps
                    // playing, since onLoadFailed changes nothing.
                    val lottieView = getView(R.id.laImageLoading) as LottieAnimationView?
                    lottieView?.isVisible = true
                    lottieView?.playAnimation()
                    val ivImage = getView(R.id.ivImage) as ImageView?
                    val listener = object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            exception: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean = false

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Stopping the animation before hiding it keeps the animation from
                            // playing on while the view is gone.
                            lottieView?.cancelAnimation()
                            lottieView?.isGone = true
                            saveDone = true
                            return false
                        }

                    }
                    ImageLoader.loadUrl(ivImage, item.faceData.resourcePath, listener = listener)

                    val clickView = getView(R.id.clFace)
                    clickView?.setDebouncedClickListener {
                        // Passes the "face" key and a FaceClickAction holding the current saveDone
                        // and the face data, which the activity runs through runAfterAd.
                        activity.runAfterAd(
                            "face",
                            FaceClickAction(saveDone, activity, item.faceData)
                        )
                    }
                }
                3 -> if (item is DividerItem) {
                    val textView = getView(R.id.tvText) as TextView?

                    textView?.text = null
                    // A divider row shows no text and no drawables.
                    textView?.setDrawablesRtlAware(
                        bottomDrawable = null
                    )
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when {
            // Types from 10000 up are headers, and their stored view is reused as-is rather than
            // inflated.
            viewType >= 10000 -> {
                val view = headerViews[viewType - 10000]
                BaseHolder(view)
            }
            viewType == 2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_result_title, parent, false)
                BaseHolder(view)
            }
            viewType == 3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_result_divider, parent, false)
                BaseHolder(view)
            }
            viewType == 4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_result_pic, parent, false)
                BaseHolder(view)
            }
            viewType == 5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_result_image_title, parent, false)
                BaseHolder(view)
            }
            viewType == 1002 -> {// 底部
                // Any other type falls to the next branch, so an unknown item type still gets an
                // empty holder.
                BaseHolder(footerView ?: View(parent.context))
            }
            else -> BaseHolder(View(parent.context))
        }
    }

}
