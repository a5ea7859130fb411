/*
 * Shows the editor's picked photos as at most three RecyclerView slots, plus a trailing
 * placeholder slot while fewer than three are picked. The host fills items through setPhotos,
 * addPhoto, replaceAt and the preset methods, and each one notifies the view. Binding slot 0 with
 * a new path starts a face check on the activity and cancels its previous one. Every photo slot is
 * reset to a loading look and handed to Glide with a PhotoImageTarget, which swaps in the image or
 * an error badge. Tapping the placeholder opens photo selection.
 */
package app.editor.model

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.brarelor.EnhanceSelectActivity
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.brarelor.callbacks.CheckPicFaceCoroutine
import app.device.setDebouncedClickListener
import app.functional.CoroutineLauncher
import app.prefs.PhotoPrefRepository
import kotlinx.coroutines.Dispatchers
import app.ui.ProgressStyles
import app.ui.callbacks.MelvoNorClickAction
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import contextutil.ColorUtils

/**
 * With a null activity there is no face check and no click handler does anything, but slots still
 * bind and load.
 */
class EditorPhotoAdapter(val activity: BrareLorActivity?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<EditorPhotoItem>()
    /**
     * Path last sent to the face check from slot 0, so rebinding the same first photo, for example
     * after refresh, does not restart the check.
     */
    var lastPath : String = ""
    /**
     * Read only when no photo is picked: true gives the placeholder the layered progress-and-plus
     * drawable, and false gives the plain empty vector; pro users get the layered drawable either
     * way.
     */
    var showPlaceholder: Boolean = true

    @SuppressLint("NotifyDataSetChanged")
    fun removeLoadingItem() {
        // Only the first preset is removed; a full refresh is used because both the slot count and
        // the placeholder position shift.
        val index = items.indexOfFirst { it.isPreset }
        if (index != -1) {
            items.removeAt(index)
            notifyDataSetChanged()
        }
    }

    /**
     * Built on every read, so callers get a separate list without presets that later edits to
     * items do not change.
     */
    val readyItems: ArrayList<EditorPhotoItem>
        get() = items.filterTo(ArrayList()) { !it.isPreset }

    /** Rebinds every slot, e.g. after the prompt changed the slots' enabled look. */
    @SuppressLint("NotifyDataSetChanged")
    fun refresh() = notifyDataSetChanged()

    /** While set, the first slot is drawn highlighted for the editor's first-use guide. */
    var guideHighlight = false

    /** The photos the user picked, presets (template material) included. */
    fun selectedPhotos(): List<EditorPhotoItem> = items

    @SuppressLint("NotifyDataSetChanged")
    fun setPhotos(photos: List<EditorPhotoItem>) {
        items.clear()
        items.addAll(photos)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addPhoto(item: EditorPhotoItem) {
        items.add(item)
        notifyDataSetChanged()
    }

    fun replaceAt(index: Int, item: EditorPhotoItem) {
        // An out-of-range index is ignored; only this slot is rebound because the count stays the
        // same.
        if (index !in items.indices) return
        items[index] = item
        notifyItemChanged(index)
    }

    /** A template's material photo takes the place of the previous one (at most one preset). */
    @SuppressLint("NotifyDataSetChanged")
    fun replacePreset(item: EditorPhotoItem) {
        // Dropping all presets first puts the new one last, so with three user photos it becomes
        // the fourth item and falls outside the three visible slots.
        items.removeAll { it.isPreset }
        items.add(item)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearPresets() {
        // removeAll reports whether anything was removed, so the view is refreshed only when a
        // preset was there.
        if (items.removeAll { it.isPreset }) notifyDataSetChanged()
    }

    /**
     * Example: 0 photos give 1 slot (the placeholder only), 2 photos give 3 with the placeholder
     * last, and 3 or more give exactly 3 with no placeholder.
     */
    override fun getItemCount(): Int {
        return if (items.size < 3) {
            items.size + 1 // 当数量不足3个时，多出一个用于占位图
        } else {
            3 // 最多显示3个视图
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as EditorPhotoHolder
        if (position < items.size) {
            val item = items.getOrNull(position)
            if(item != null){
                val path = item.path
                // Only slot 0 drives the face check and the ratio list's loading state; comparing
                // with lastPath keeps ordinary rebinds from cancelling a running check.
                if(position == 0 && !TextUtils.equals(lastPath, path)){
                    lastPath = path
                    activity?.apply {
                        ratioAdapter.showLoading()
                        val listener = MelvoNorClickAction(this, 3)
                        // Cancelling first leaves at most one check from this adapter running, the
                        // one for the current first photo.
                        loadJob?.cancel(null)
                        loadJob = CoroutineLauncher.launch(lifecycleScope, Dispatchers.Default, null,
                            { CheckPicFaceCoroutine(this@apply, path, listener).run() }, 2)
                    }
                }
                // A recycled holder may still show an older image, error badge or placeholder, so
                // every view goes back to the loading look here; PhotoImageTarget flips them once
                // the load ends.
                myHolder.apply {
                    emptyIcon?.visibility = View.GONE
                    cardView?.visibility = View.VISIBLE
                    cornerBadge?.visibility = View.GONE
                    selectionBadge?.visibility = View.GONE
                    imageView?.visibility = View.GONE
                    badgeView?.visibility = View.GONE
                    animationView?.visibility = View.VISIBLE
                    animationView?.playAnimation()
                    SharedInstance.getInstance()
                    // The corner badge closes the editor with BACK_ENHANCE, and the selection
                    // badge does the same with BACK_CUT; the target shows these badges only after
                    // a successful load.
                    cornerBadge?.setDebouncedClickListener {
                        activity?.apply {
                            setResult(Activity.RESULT_OK, Intent()
                                .putExtra(EnhanceSelectActivity.BACK_RESULT, EnhanceSelectActivity.EnhanceResult.BACK_ENHANCE))
                            finish()
                            overridePendingTransition(R.anim.brarelor_menu_enter, R.anim.brarelor_menu_exit)
                        }
                    }
                    selectionBadge?.setDebouncedClickListener {
                        activity?.apply {
                            setResult(Activity.RESULT_OK, Intent()
                                .putExtra(EnhanceSelectActivity.BACK_RESULT, EnhanceSelectActivity.EnhanceResult.BACK_CUT))
                            finish()
                            overridePendingTransition(R.anim.brarelor_menu_enter, R.anim.brarelor_menu_exit)
                        }
                    }
                }
                Glide.with(myHolder.itemView.context).load(path).into(PhotoImageTarget(myHolder, this))
            }
        } else {
            myHolder.emptyIcon?.visibility = View.VISIBLE
            // With nothing picked, the icon uses the larger width and a drawable chosen by pro
            // status and showPlaceholder; once a photo exists it uses the smaller width and the
            // select-placeholder vector.
            if (items.isEmpty()) {
                myHolder.emptyIcon?.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = myHolder.itemView.resources.getDimensionPixelSize(R.dimen.ai_editor_library_margin_top_100)
                }

                val prefRepo = PhotoPrefRepository.getInstance(myHolder.itemView.context)
                val context = myHolder.itemView.context
                when {
                    prefRepo.isPro() -> myHolder.emptyIcon?.setImageDrawable(createPlaceholderDrawable(context))

                    showPlaceholder -> myHolder.emptyIcon?.setImageDrawable(createPlaceholderDrawable(context))

                    else -> myHolder.emptyIcon?.setImageResource(R.drawable.vector_ai_editor_empty)
                }
            } else {
                myHolder.emptyIcon?.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = myHolder.itemView.resources.getDimensionPixelSize(R.dimen.ai_editor_library_margin_top)
                }
                myHolder.emptyIcon?.setImageResource(R.drawable.vector_ai_editor_select_placeholder)
            }
            // Hiding the card stops a recycled photo holder from showing its old image behind the
            // placeholder.
            myHolder.cardView?.visibility = View.GONE

            myHolder.emptyIcon?.setDebouncedClickListener {
                activity?.apply {
                    // The picked photo comes back through onNewIntent ("ed_path") and, with no
                    // pendingIndex set, is appended.
                    SelectPhotoActivity.Launcher.startFromBrareLor(
                        this
                    )
                    overridePendingTransition(R.anim.brarelor_menu_enter, R.anim.brarelor_menu_exit)
                }
            }
        }
    }

    /**
     * Every view is looked up as nullable and used through ?., so a layout without one of these
     * ids just skips that part.
     */
    class EditorPhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: MaterialCardView? = itemView.findViewById(R.id.cardView)
        val animationView: LottieAnimationView? = itemView.findViewById(R.id.animationView)
        val imageView: AppCompatImageView? = itemView.findViewById(R.id.imageView)
        val badgeView: AppCompatImageView? = itemView.findViewById(R.id.badgeView)
        val cornerBadge: AppCompatImageView? = itemView.findViewById(R.id.cornerBadge)
        val selectionBadge: AppCompatImageView? = itemView.findViewById(R.id.selectionBadge)
        val emptyIcon: AppCompatImageView? = itemView.findViewById(R.id.iv_empty_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.brarelor_adapter_photo, parent, false)
        return EditorPhotoHolder(view)
    }

    companion object {
        /**
         * Stacks the plus icon, centred at a fixed square size, over a progress drawable in the
         * divider color; if the plus icon cannot be loaded, the progress drawable is returned
         * alone.
         */
        @JvmStatic
        fun createPlaceholderDrawable(context: Context): Drawable {
            val padding = context.resources.getDimension(R.dimen.ai_editor_library_padding_4)
            val progressDrawable = ProgressStyles.createProgressDrawable(
                context, ColorUtils.getColor(context, R.color.ai_editor_dialog_divider), padding
            )

            val plusIcon = ColorUtils.getDrawable(context, R.drawable.vector_ai_editor_input_plus)
                ?: return progressDrawable

            val iconSize = context.resources.getDimensionPixelSize(R.dimen.ai_editor_library_margin_top_50)

            return LayerDrawable(arrayOf(progressDrawable, plusIcon)).apply {
                setLayerSize(1, iconSize, iconSize)
                setLayerGravity(1, Gravity.CENTER)
            }
        }
    }
}
