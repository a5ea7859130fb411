/*
 * Shows four fixed drawables as a looping chain of one-second transitions between neighbouring
 * frames. Each layout size change starts a background load. The load decodes every drawable,
 * caches the unscaled bitmap, scales it to the view and publishes it on the main thread. As soon
 * as frames are ready, startIfReady shows a lone frame or starts the chain in playFrame, where
 * each run's end starts the next. Attaching resumes or starts the animation; detaching or resizing
 * pauses it.
 */
package ai.photo.enhancer.photoclear.newprogress.a_newmain

import ai.photo.enhancer.photoclear.BitmapScaler
import ai.photo.enhancer.photoclear.DrawableConverter
import ai.photo.enhancer.photoclear.FrameUpdateListener
import ai.photo.enhancer.photoclear.Logger
import ai.photo.enhancer.photoclear.R
import app.request.StringDecoder

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AiFaceCardAnimationView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs, 0) {

    private var animator: ValueAnimator? = null
    var frameBitmap: Bitmap? = null
    var canvas: Canvas? = null
    val framePaint = Paint()
    /**
     * Scaled bitmaps for the current view size, indexed like stepDrawables; reset on every size
     * change and written only on the main thread.
     */
    private val frames = arrayOfNulls<Bitmap>(stepDrawables.size)
    private val cacheLock = Mutex()
    /**
     * Leading non-null run of frames, the list playFrame cycles through.
     */
    private val loadedFrames = ArrayList<Bitmap>()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Unscaled source bitmaps kept across size changes under cacheLock, so a resize only rescales
     * instead of decoding again.
     */
    private val frameCache: Array<Bitmap?> = arrayOfNulls(stepDrawables.size)
    private var loadJob: Job? = null

    /**
     * True for a right-to-left layout; read once, so a later direction change is not picked up.
     */
    private val forward by lazy {
        layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    private val currentTime: Long by lazy { System.currentTimeMillis() }

    init {
        val bitmapPaint = Paint()
        bitmapPaint.isAntiAlias = true
        with(framePaint) {
            isAntiAlias = true
            color = Color.WHITE
            // Rounds 3dp to whole pixels, e.g. density 2.75 gives 8.75, truncated to 8.
            strokeWidth = (context.resources.displayMetrics.density * 3f + 0.5).toInt().toFloat()
        }
        scaleType = ImageView.ScaleType.FIT_XY
    }

    fun startAnimation() {
        if (!isAttachedToWindow) return

        // A paused animator (after detach or resize) resumes where it stopped; otherwise any old
        // one is cancelled before a fresh start.
        if (animator?.isPaused == true) animator?.resume()
        else {
            animator?.cancel()
            startIfReady()
        }
    }

    /**
     * Animates between frame index and index+1, wrapping; each run's end calls this again with the
     * next index, looping over all loaded frames.
     */
    fun playFrame(index: Int, viewWidth: Int) {
        // Cancelling the previous animator fires its onAnimationCancel before onAnimationEnd, so
        // its canceled flag keeps it from chaining a second loop.
        animator?.cancel()

        if (loadedFrames.isEmpty()) return

        val isSequential = forward
        // With 4 frames and index 3: RTL gives i1 0, i2 3 and progress 0 to 1; otherwise i1 3, i2
        // 0 and progress 1 to 0, so the listener gets bitmaps and direction mirrored.
        val i1 = if(isSequential) (index+1) % loadedFrames.size else index
        val i2 = if (isSequential) index else (index + 1) % loadedFrames.size

        val bit1 = loadedFrames.getOrNull(i1) ?: return
        val bit2 = loadedFrames.getOrNull(i2) ?: return


        val progress = if (isSequential) floatArrayOf(0F, 1F) else floatArrayOf(1F, 0F)

        animator = ValueAnimator.ofFloat(*progress).apply {
            duration = 1000L
            addUpdateListener(FrameUpdateListener(this@AiFaceCardAnimationView, bit1, bit2))
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {

                var canceled = false

                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    // The next index is taken modulo the current size, since loadedFrames may have
                    // grown while this run played.
                    if (!canceled && this@AiFaceCardAnimationView.isAttachedToWindow && loadedFrames.isNotEmpty()) {
                        playFrame((index + 1) % loadedFrames.size, viewWidth)
                    }
                }

                override fun onAnimationCancel(p0: Animator) {
                    canceled = true
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

            })
            start()
        }
    }

    fun startIfReady() {

        val width = width
        val height = height

        // Nothing starts before layout gives a non-zero size; a single frame is shown as a still
        // image with no animator.
        if (loadedFrames.isNotEmpty() && width != 0 && height != 0) {
            if (loadedFrames.size == 1) {
                setImageBitmap(loadedFrames[0])
            } else {
                // A running animation is left alone unless it is paused
                val current = animator
                if (current != null && current.isRunning && !current.isPaused) return
                playFrame(0, width)
            }
        }
    }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            startAnimation()
            StringDecoder.decode("", "")
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        animator?.pause()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Zero sizes are ignored, so a collapsed view keeps its frames.
        if (w <= 0 || h <= 0) return
        StringDecoder.decode("", "")
        animator?.pause()
        // Also records the start time on the first layout
        val elapsed = System.currentTimeMillis() - currentTime
        // The load for the old size is cancelled and all scaled frames are dropped, since they no
        // longer match w and h.
        loadJob?.cancel()
        loadedFrames.clear()
        for (i in frames.indices) {
            frames[i] = null
        }
        loadJob = scope.launch(Dispatchers.IO) {
            try {
                stepDrawables.forEachIndexed { index, resId ->
                    try {
                        var source = cacheLock.withLock { frameCache[index] }
                        if (source == null) {
                            source = ContextCompat.getDrawable(context, resId)?.let { DrawableConverter.toBitmap(it) }
                        }
                        // A failed scale leaves this slot null, so frames after it stay hidden by
                        // the leading-run rule below.
                        val scaled = source?.let { runCatching { BitmapScaler.scale(it, w, h) }.getOrNull() }
                        cacheLock.withLock { frameCache[index] = source }
                        // frames and loadedFrames are touched only on the main thread, where the
                        // animator also reads them.
                        withContext(Dispatchers.Main) {
                            frames[index] = scaled
                            val frameElapsed = System.currentTimeMillis() - currentTime
                            loadedFrames.clear()
                            // Only the leading run of loaded frames is shown
                            for (bitmap in frames) {
                                if (bitmap == null) break
                                loadedFrames.add(bitmap)
                            }
                            // Runs after each frame arrives; startIfReady leaves a running
                            // animator alone but restarts a paused one from frame 0.
                            if (loadedFrames.isNotEmpty()) startIfReady()
                        }
                    } catch (e: Exception) {
                        // A failure on one drawable is logged and loading goes on with the next
                        // one.
                        e.printStackTrace()
                        Logger.e(StringDecoder.decode("", ""), e)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private val stepDrawables = arrayListOf(
            R.drawable.pic_ai_face_step_one,
            R.drawable.pic_ai_face_step_two,
            R.drawable.pic_ai_face_step_three,
            R.drawable.pic_ai_face_step_four
        )
    }

}
