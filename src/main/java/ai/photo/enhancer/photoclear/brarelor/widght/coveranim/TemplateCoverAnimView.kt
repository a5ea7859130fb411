/*
 * Shows a template cover built from two bitmaps loaded through Glide, optionally as a
 * WipeTransitionDrawable whose progress follows a shared CoverAnimator. A caller first calls
 * beginLoad to cancel earlier targets, reset state and get a request id, then starts loads with
 * loadImage; results are passed to onBitmapLoaded with that id and which half they are. Once both
 * halves have reported, either the wipe drawable or a single bitmap is shown and the onLoaded
 * callback runs. Attach and detach add and remove the view from its animator, so only attached
 * views receive frames.
 */
package ai.photo.enhancer.photoclear.brarelor.widght.coveranim

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import config.overlayRes
import app.cover.animation.BitmapTarget
import app.cover.animation.WipeTransitionDrawable
import imageexecutors.ImageLoadOptions
import imageoptions.SignatureOption

class TemplateCoverAnimView(ctx: Context, attrs: AttributeSet?) :
    AppCompatImageView(ctx, attrs), CoverAnimator.CoverAnimListener {
    
    companion object { const val NO_REQUEST = 0 }
    
    var animator: CoverAnimator? = null
    
    var progress: Float = 0f
    
    /**
     * Compared in onBitmapLoaded to drop stale results; NO_REQUEST (0) means no load has begun.
     */
    var requestId: Int = NO_REQUEST
    
    var firstBitmap: Bitmap? = null
    
    var secondBitmap: Bitmap? = null
    
    var firstReady: Boolean = false
    
    var secondReady: Boolean = false
    
    var crossFade: Boolean = false
    
    var pendingCallback: (() -> Unit)? = null
    
    var firstTarget: BitmapTarget? = null
    
    var secondTarget: BitmapTarget? = null
    
    override fun onProgress(progress: Float) {
        this.progress = progress
        // Only a wipe drawable uses progress. A plain bitmap is not redrawn, but the stored
        // progress seeds the next wipe drawable.
        val wipe = drawable as? WipeTransitionDrawable
        if (wipe != null) {
            wipe.progress = progress
            invalidate()
        }
    }
    
    fun beginLoad(fade: Boolean, onLoaded: () -> Unit): Int {
        requestId++
        
        val target1 = firstTarget
        val target2 = secondTarget
        // Clearing the old Glide targets stops their loads from delivering into this view.
        if (target1 != null || target2 != null) {
            val manager = Glide.with(context.applicationContext)
            if (target1 != null) manager.clear(target1)
            if (target2 != null) manager.clear(target2)
            firstTarget = null
            secondTarget = null
        }
        
        // Results that arrive with an older id are ignored in onBitmapLoaded
        val currentRequest = ++requestId
        pendingCallback = onLoaded
        crossFade = fade
        
        firstBitmap = null
        secondBitmap = null
        firstReady = false
        secondReady = false
        setImageDrawable(null)
        
        return currentRequest
    }
    
    fun loadImage(url: String, callback: (Bitmap?) -> Unit): BitmapTarget {
        val target = BitmapTarget(callback, this)
        val request = Glide.with(this)
            .asBitmap()
            .load(url)
            .s(SignatureOption(overlayRes.value))
        request.into(target, null, request, ImageLoadOptions.executor)
        return target
    }
    
    /**
     * A null bitmap still marks its half as ready, so a failed load does not keep the other half
     * from showing.
     */
    fun onBitmapLoaded(requestId: Int, isFirst: Boolean, bitmap: Bitmap?) {
        if (requestId != this.requestId) {
            return
        }
        if (isFirst) {
            firstBitmap = bitmap
            firstReady = true
        } else {
            secondBitmap = bitmap
            secondReady = true
        }
        if (!firstReady || !secondReady) {
            return
        }
        
        val first = firstBitmap
        val second = secondBitmap
        if (crossFade && first != null && second != null) {
            setImageDrawable(WipeTransitionDrawable(first, second).apply {
                // Starts the wipe at the current shared progress so it does not jump back to 0.
                this.progress = this@TemplateCoverAnimView.progress
            })
            invalidate()
        } else {
            // Without cross fade, or when either bitmap is null, the second bitmap is preferred.
            // If both are null, the view stays empty as beginLoad left it.
            val displayBitmap = second ?: first
            if (displayBitmap != null) {
                setImageBitmap(displayBitmap)
            }
        }
        
        // Cleared before the call so the callback runs once per request.
        val callback = pendingCallback
        pendingCallback = null
        callback?.invoke()
    }
    
    /** Follows [coverAnimator]'s frames (shared by the list's covers) from now on. */
    fun registerListener(coverAnimator: CoverAnimator) {
        animator?.removeListener(this)
        animator = coverAnimator
        // A detached view is added later by onAttachedToWindow, so the animator's frame loop only
        // runs for views that are attached.
        if (isAttachedToWindow) {
            coverAnimator.addListener(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.addListener(this)
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.removeListener(this)
    }
}
