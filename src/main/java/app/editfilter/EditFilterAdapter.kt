/*
 * Shows filter thumbnails in a RecyclerView, skips the first entry of items, and passes picks and
 * intensity changes to a Listener. Each thumbnail starts from one centre-cropped lookup bitmap of
 * the editor, shared through previewCache. It is rendered with the row's filter at full intensity
 * and cached per filter in cachedBitmap. Seek bar changes go through applyIntensity, which writes
 * to the selected filter, then through a 100 ms throttle.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.R
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import editor.action.EditorCore as PhotoEditor
import app.device.ScreenUtils
import fonts.FontResources
import app.render.awaitViewPost
import app.render.FilterPipelineBuilder.buildFilterChain
import app.render.renderFilterChain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mathutil.FloatMath
import java.lang.ref.SoftReference

abstract class EditFilterAdapter(
    val activity: AppCompatActivity,
    val items: ArrayList<FilterWrapper>,
    var photoEditor: PhotoEditor?,
    val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** What the screen does with a picked filter (the photo editor's FilterApplier, the result editor's FilterClickListener). */
    interface Listener {
        fun applyFilter(filter: FilterWrapper, position: Int, delay: Long, immediate: Boolean)
        fun onFilterSelected(position: Int, count: Int)
    }

    /**
     * These are set outside this class. applyIntensity does nothing while selectedItem is null,
     * and it passes selectedPosition (-1 until set) on unchanged.
     */
    var selectedItem: FilterWrapper? = null
    var selectedPosition: Int = -1
    /**
     * All rows share this one crop. Because it is soft, memory pressure can clear it, and
     * getSmallPreviewBitmap then builds it again.
     */
    var previewCache: SoftReference<Bitmap>? = null

    /**
     * Returns the cached crop if it is still held. Otherwise it crops and scales the editor's
     * lookup bitmap on the IO dispatcher and caches the result. Returns null if there is no
     * editor, no lookup bitmap, or anything is thrown.
     */
    private suspend fun getSmallPreviewBitmap(): Bitmap? {
        try {
            val targetWidth = ScreenUtils.dpToPx(activity, 61f)
            val targetHeight = ScreenUtils.dpToPx(activity, 58f)

            return withContext(Dispatchers.IO) {
                val cached = previewCache?.get()
                if (cached != null) {
                    return@withContext cached
                }

                val editor = photoEditor ?: return@withContext null
                val bitmap = editor.lookupController?.createLookupBitmap()
                if (bitmap == null) {
                    return@withContext null
                }

                val widthOriginal = bitmap.width
                val heightOriginal = bitmap.height

                // Center-crop towards the thumbnail's proportions; ratios are compared as whole numbers
                val cropRect: Rect
                // With targets of 183 and 174 px, integer division makes targetWidth /
                // targetHeight equal 1, so only images at least twice as tall as wide come here.
                // For example, 1000x3000 gives halfHeight 1000*183/174/2 = 525, which keeps rows
                // 975 to 2025.
                if (heightOriginal / widthOriginal > targetWidth / targetHeight) {
                    val centerY = heightOriginal / 2
                    val halfHeight = widthOriginal * targetWidth / targetHeight / 2
                    cropRect = Rect(0, centerY - halfHeight, widthOriginal, halfHeight + centerY)
                } else if (widthOriginal / heightOriginal > targetHeight / targetWidth) {
                    val centerX = widthOriginal / 2
                    val halfWidth = heightOriginal * targetHeight / targetWidth / 2
                    cropRect = Rect(centerX - halfWidth, 0, halfWidth + centerX, heightOriginal)
                } else {
                    cropRect = Rect(0, 0, widthOriginal, heightOriginal)
                }

                val cropWidth = cropRect.width()
                val cropHeight = cropRect.height()

                val matrix = Matrix()
                // targetHeight is paired with the crop width and targetWidth with the crop height.
                // One value chosen by FloatMath.fit scales both axes. The matrix stays identity
                // when the sizes already match.
                if (cropWidth != targetHeight || cropHeight != targetWidth) {
                    val scaleW = targetHeight.toFloat() / cropWidth
                    val scaleH = targetWidth.toFloat() / cropHeight
                    matrix.setScale(FloatMath.fit(scaleW, scaleH), FloatMath.fit(scaleW, scaleH))
                }

                return@withContext Bitmap.createBitmap(
                    bitmap,
                    cropRect.left,
                    cropRect.top,
                    cropRect.width(),
                    cropRect.height(),
                    matrix,
                    true
                ).also {
                    previewCache = SoftReference(it)
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            return null
        }
    }

    /**
     * This starts at construction time, so a non-forced update in the first 100 ms is dropped as
     * well.
     */
    var lastUpdateTime = System.currentTimeMillis()

    // Drops updates that arrive within 100 ms of the previous one unless forced
    fun dispatchThrottled(
        filterWrapper: FilterWrapper,
        position: Int,
        delay: Long = 0,
        forceApply: Boolean = false
    ) {
        val now = System.currentTimeMillis()
        // For example, with the last pass at 0 ms, calls at 60 and 120 ms send only the second. A
        // dropped call is not queued, so a final value needs a forced call.
        if (now - lastUpdateTime >= 100 || forceApply) {
            lastUpdateTime = now
            listener.applyFilter(filterWrapper, position, delay, false)
        }
    }

    /** The seek bar's name for [applyIntensity]. */
    fun setIntensity(progress: Float?) = applyIntensity(progress)

    fun applyIntensity(progress: Float?) {
        val item = selectedItem ?: return
        // A null progress forces the current intensity through the throttle without changing it.
        if (progress == null) {
            dispatchThrottled(item, selectedPosition, 0, true)
            return
        }
        item.lookupFilter.intensity = progress
        dispatchThrottled(selectedItem!!, selectedPosition)
    }


    override fun getItemCount(): Int {
        // The first entry of items never gets a row. For example, 5 items give 4 rows, and row 0
        // shows items[1].
        return items.size - 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is FilterViewHolder) return

        val realPos = position + 1
        if (realPos > items.size - 1) return

        val filterWrapper = items[realPos]
        holder.nameView.text = filterWrapper.lookupFilter.name

        // The tag records which filter this recycled row now shows. The async steps below check
        // it, so a late result is not drawn into a row that has been bound to another filter.
        holder.previewView.tag = filterWrapper
        activity.lifecycleScope.launch {
            holder.previewView.awaitViewPost()
            if (holder.previewView.tag !== filterWrapper) return@launch

            val cached = filterWrapper.cachedBitmap.get()
            if (cached != null) {
                holder.previewView.setImageBitmap(cached)
            } else {
                val bitmap = withContext(Dispatchers.IO) {
                    val smallBitmap = getSmallPreviewBitmap()
                    if (smallBitmap == null) return@withContext null
                    holder.previewView.post { if (holder.previewView.tag === filterWrapper) PreviewImageRunnable(0, holder, smallBitmap).run() }
                    // A fresh property at intensity 1 makes the user's intensity on lookupFilter
                    // leave thumbnails unchanged.
                    val property = filterWrapper.lookupFilter.createNewFilterProperty().apply {
                        lookupIntensity = 1f
                    }

                    val filter = buildFilterChain(
                        property,
                        activity
                    )

                    withContext(Dispatchers.IO) {
                        smallBitmap.renderFilterChain(activity, filter)
                    }
                }
                // A null result is stored too. get() then returns null, so the next bind tries
                // again.
                filterWrapper.cachedBitmap = SoftReference(bitmap)
                if (holder.previewView.tag === filterWrapper) holder.previewView.setImageBitmap(bitmap)
            }
        }

        if (filterWrapper.applied) {
            holder.setSelectedState(true)
            holder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            holder.nameView.typeface = FontResources.loadFont(activity, R.font.default_font)
        } else {
            holder.setSelectedState(false)
            holder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.white))
            holder.nameView.typeface = FontResources.loadFont(activity, R.font.light_translucent)
        }

        // The listener receives the adapter position, which is one less than the index into items.
        holder.itemView.setOnClickListener(
            ItemClickListener(
                filterWrapper,
                this,
                holder,
                position
            )
        )
    }

    /**
     * Subclasses provide the selection look through setSelectedState, which onBindViewHolder
     * drives from the applied flag.
     */
    abstract class FilterViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val nameView: AppCompatTextView = view.findViewById(R.id.name)
        val previewView: AppCompatImageView = view.findViewById(R.id.preview)
        abstract fun setSelectedState(isSelected: Boolean)
    }
}
