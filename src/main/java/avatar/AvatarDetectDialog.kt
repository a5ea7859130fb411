/*
 * Shows a bottom sheet with a close button, a title giving the number of entries in dataList and a
 * horizontal photo list. After setup, a posted AvatarListLayouter measures the list and picks an
 * item width. It then calls addAvatarView, which adds a hidden text view for index 0 to a
 * container and posts an AvatarItemRunnable carrying the ApplyAdapterAction that installs the
 * adapter. minTextSize and dataList are the state these classes share.
 */
package avatar

import androidx.core.content.ContextCompat
import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.FlutterPluginRegistrar
import app.actions.NotSuitableItemClickListener
import app.actions.PhotoSelectHandler
import app.device.setDebouncedClickListener
import app.sheet.BaseBottomSheetDialog
import app.util.setDrawablesRtlAware
import app.util.setRtlAwareRect

class AvatarDetectDialog(
    activity: Activity,
    val onItemClickListener: NotSuitableItemClickListener
) : BaseBottomSheetDialog(activity) {

    @LayoutRes
    override fun getLayoutRes(): Int = 2131558594

    /**
     * Pixels; AvatarListLayouter sets it before calling addAvatarView, and ApplyAdapterAction
     * passes it to the adapter.
     */
    var minTextSize = 0F
    val dataList: ArrayList<AvatarDetectErrorData> = ArrayList()

    override fun setupViews() {
    }

    override fun setupListeners() {
        // Setup close button listener.
        findViewById<View>(R.id.lat_btn_close)?.let {
            setDebouncedClickListener(it, onClick = PhotoSelectHandler(this, 1))
        }

        // Setup error title.
        findViewById<TextView>(R.id.tv_faces_error_title)?.let {
            it.text = it.context.getString(
                if (dataList.size == 1) {
                    2131953275
                } else {
                    2131953277
                },
                dataList.size.toString()
            )
            it.setDrawablesRtlAware(
                ContextCompat.getDrawable(it.context, 2131231753),
                null
            )
        }

        // Setup recycler view.
        val errorPhotoContainer = findViewById<FrameLayout>(R.id.fl_faces_error_photo_container)
        findViewById<RecyclerView>(R.id.rv_faces_error_photo_list)?.let { list ->
            val spacing = list.context.resources.getDimensionPixelSize(2131165309)
            list.layoutManager = LinearLayoutManager(
                list.context,
                RecyclerView.HORIZONTAL,
                false
            )
            list.addItemDecoration(AvatarSpacingDecoration(list, spacing))
            // Posted so the layouter runs after the list has a width; it falls back to the default
            // item width if the width is still zero.
            list.post(AvatarListLayouter(list, spacing, errorPhotoContainer, this))
        }
    }

    fun addAvatarView(
        container: FrameLayout,
        size: Int,
        dataList: List<*>,
        i: Int,
        applyAdapterAction: ApplyAdapterAction
    )
    {
        // Past the last index nothing is added or posted, so with an empty list ApplyAdapterAction
        // is not invoked from here.
        if (i >= dataList.size)
        {
            return
        }
        val tv = LayoutInflater.from(container.context)
            .inflate(2131558712, container, false) as? TextView
            ?: return
        // Invisible rather than gone, so the view still takes part in layout at the given width
        // while staying unseen.
        tv.visibility = View.INVISIBLE
        container.addView(
            tv,
            ViewGroup.LayoutParams(
                size,
                container.context.resources.getDimensionPixelSize(2131165455)
            )
        )
        tv.text = dataList[i] as CharSequence
        // Posted so AvatarItemRunnable runs after this view is laid out; it receives the index,
        // list, action and width.
        tv.post(
            AvatarItemRunnable(
                this,
                tv,
                container,
                i,
                dataList,
                applyAdapterAction,
                size
            )
        )
    }

    /** initContent under the name its caller uses: run once dataList is filled, before show(). */
    fun updateList() = initContent()

    companion object {
        const val DEFAULT_TYPE = 0
    }

    class AvatarSpacingDecoration(
        private val rv: RecyclerView,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration()
    {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        )
        {
            super.getItemOffsets(outRect, view, parent, state)
            // The first offset passed is 0 for adapter position 0 and spacing for every other
            // item, so only later items are set apart by spacing.
            val isFirst = parent.getChildAdapterPosition(view) == 0
            outRect.setRtlAwareRect(
                rv.context,
                if (isFirst) 0 else spacing,
                0,
                0
            )
        }
    }

    data class AvatarDetectErrorData(
        val type: Int,
        val pathUrl: String
    )
}
