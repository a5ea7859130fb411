/*
 * Shows a before/after comparison: the left part of one image and the right part of another are
 * drawn into an off-screen composite bitmap, which becomes this image view's content. A width
 * change, a reattach or setImageResources calls reloadImages. That method rebuilds the composite,
 * paints the before resource at once on a fresh load, and fetches both images through Glide on an
 * IO coroutine. Back on the main thread the bitmaps are stored, drawFrame paints them at the
 * stored progress, and loadCompleteCallback runs once. Callers can then call drawFrame again with
 * other values to move the split; each call also draws clipped labels and a gradient divider line.
 */
package app.home

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.view.RoundCornerImageView
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.device.ScreenUtils
import com.bumptech.glide.Glide
import home.StyleableAttrs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class EnhanceCardAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
): RoundCornerImageView(context, attrs, defStyleAttr) {
    /**
     * Text appearance style resource for the labels; DEFAULT_VALUE (0) means none, so labels fall
     * back to white 10sp text.
     */
    private var labelTextAppearance = DEFAULT_VALUE
    /**
     * Current image load coroutine; it is cancelled before each new load and on detach, so a
     * cancelled load stops before storing its bitmaps.
     */
    private var loadJob: Job? = null
    /**
     * True once the placeholder before image has been painted for the current resources;
     * setImageResources clears it so the next reload paints it again.
     */
    private var resourcesLoaded = false

    /**
     * Position picks a corner (see drawLabel), margins are pixels from the matching edges, and
     * empty text means no label view is created.
     */
    data class LabelConfig(
        val text: String = "",
        val position: Int = 0,
        val marginTop: Int = 0,
        val marginBottom: Int = 0,
        val marginStart: Int = 0,
        val marginEnd: Int = 0
    )

    /**
     * Drawable resources for the two sides, fetched by Glide in reloadImages.
     */
    private var beforeResId = 0

    private var afterResId = 0

    /**
     * Optional overrides applied after the text appearance, so they win over it; null keeps the
     * appearance's value.
     */
    private var labelTextColor: Int? = null

    private var labelTextSize: Int? = null

    private var labelBackground: Drawable? = null

    private var labelPaddingHorizontal = 0

    private var labelPaddingVertical = 0

    /**
     * Pre-measured label views, rebuilt whenever a config or the text appearance changes; null
     * when that label's text is empty.
     */
    private var beforeLabelView: TextView? = null

    private var afterLabelView: TextView? = null

    /**
     * Setting a config rebuilds both label views, but the composite bitmap only shows the change
     * on the next drawFrame call.
     */
    var beforeLabelConfig = LabelConfig()
        set(value) {
            field = value
            updateLabelViews()
            invalidate()
        }

    var afterLabelConfig = LabelConfig()
        set(value) {
            field = value
            updateLabelViews()
            invalidate()
        }

    /**
     * Canvas over compositeBitmap; drawFrame paints into it, and both are recreated on every
     * reloadImages call.
     */
    private var bitmapCanvas: Canvas? = null

    private var compositeBitmap: Bitmap? = null

    /**
     * Images from Glide; null until loading finishes or after setImageResources, and drawFrame
     * does nothing while either is null.
     */
    private var afterBitmap: Bitmap? = null

    private var beforeBitmap: Bitmap? = null

    private val gradientPaint = Paint()

    /**
     * Values above 1 keep only the top 1/bitmapScale of each image and shorten the composite by
     * the same factor.
     */
    private var bitmapScale = 1f

    /**
     * Width divided by height; stays 1.5 unless the aspect_ratio attribute parses.
     */
    private var aspectRatio = 1.5f

    /**
     * Split used when a load finishes, from 0 (all after image) to 1 (all before image).
     */
    private var progress = 1.0f

    /**
     * Set from the load coroutine after the bitmaps are stored; onAttachedToWindow checks it to
     * decide whether to reload.
     */
    var imagesReady = false

    /**
     * Runs once on the main thread after a load; it is cleared before it is invoked and also by
     * setImageResources.
     */
    var loadCompleteCallback: (() -> Unit)? = null

    /**
     * Invoked by OnAllAnimationEndListener when the animator it listens to ends.
     */
    var onAllAnimationEnd: (() -> Unit)? = null

	init {
        val srcInPaint = Paint()
        val maskPaint = Paint()
		val typedArray = context.obtainStyledAttributes(
			attrs,
			StyleableAttrs.enhanceCardAnimView
		)
		bitmapScale = typedArray.getFloat(
            StyleableAttrs.enhanceCardAnimView_bitmap_scale,
            1f
        )
		// Aspect ratio is given as "width:height"
		val ratioStr = typedArray.getString(
            StyleableAttrs.enhanceCardAnimView_aspect_ratio
        )
		// Example: "3:2" gives 1.5; a missing part, a non-number or a zero height keeps the
		// default.
		if (!ratioStr.isNullOrEmpty()) {
			val parts = ratioStr.split(":")
			if (parts.size == 2) {
				val width = parts[0].toFloatOrNull()
				val height = parts[1].toFloatOrNull()
				if (width != null && height != null && height != 0f) {
					aspectRatio = width / height
				}
			}
		}
		progress = typedArray.getFloat(
            StyleableAttrs.enhanceCardAnimView_progress,
            1.0f
        ).coerceIn(0f, 1f)
		// Bundled drawables are used when the layout sets no image.
		beforeResId = typedArray.getResourceId(
            StyleableAttrs.enhanceCardAnimView_before_image,
            R.drawable.before_image
        )
		afterResId = typedArray.getResourceId(
            StyleableAttrs.enhanceCardAnimView_after_image,
            R.drawable.ic_android_black_24dp
        )
		labelTextAppearance = typedArray.getResourceId(
            StyleableAttrs.enhanceCardAnimView_labelTextAppearance,
            DEFAULT_VALUE
        )
		// Color and size are only set when the attribute is present; otherwise they stay null and
		// createLabelView keeps the text appearance's values.
		if (typedArray.hasValue(
            StyleableAttrs.enhanceCardAnimView_labelTextColor
        )) {
			labelTextColor = typedArray.getColor(
                StyleableAttrs.enhanceCardAnimView_labelTextColor, 
                Color.WHITE
            )
		}
		if (typedArray.hasValue(
            StyleableAttrs.enhanceCardAnimView_labelTextSize
        )) {
			labelTextSize = typedArray.getDimensionPixelSize(
				StyleableAttrs.enhanceCardAnimView_labelTextSize, 
				ScreenUtils.dpToPx(context, 10f)
			)
		}
		labelBackground = typedArray.getDrawable(
            StyleableAttrs.enhanceCardAnimView_labelBackground
        )
        labelPaddingHorizontal = typedArray.getDimensionPixelSize(
            StyleableAttrs.enhanceCardAnimView_labelPaddingHorizontal,
            DEFAULT_VALUE
        )
		labelPaddingVertical = typedArray.getDimensionPixelSize(
            StyleableAttrs.enhanceCardAnimView_labelPaddingVertical,
            DEFAULT_VALUE
        )
		// Thickness of the divider line drawn at the split; 3dp when not set.
		val gradientWidth = typedArray.getDimension(
            StyleableAttrs.enhanceCardAnimView_gradientWidth,
            ScreenUtils.dpToPx(context, 3f).toFloat()
        )

		beforeLabelConfig = LabelConfig(
			text = typedArray.getString(
                StyleableAttrs.enhanceCardAnimView_beforeLabelText
            ) ?: "",
			position = typedArray.getInt(
                StyleableAttrs.enhanceCardAnimView_beforeLabelPosition, 
                DEFAULT_VALUE
            ),
			marginTop = typedArray.getDimensionPixelSize(
                StyleableAttrs.enhanceCardAnimView_beforeLabelMarginTop,
                DEFAULT_VALUE
            ),
			marginBottom = typedArray.getDimensionPixelSize(
                StyleableAttrs.enhanceCardAnimView_beforeLabelMarginBottom,
                DEFAULT_VALUE
            ),
			marginStart = typedArray.getDimensionPixelSize(
                StyleableAttrs.enhanceCardAnimView_beforeLabelMarginStart,
                DEFAULT_VALUE
            ),
			marginEnd = typedArray.getDimensionPixelSize(
                StyleableAttrs.enhanceCardAnimView_beforeLabelMarginEnd,
                DEFAULT_VALUE
            )
		)
		// The after label defaults to position 1 (top-end), while the before label defaults to 0
		// (top-start).
		afterLabelConfig = LabelConfig(
			text = typedArray.getString(
                StyleableAttrs.enhanceCardAnimView_afterLabelText
            ) ?: "",
			position = typedArray.getInt(
                StyleableAttrs.enhanceCardAnimView_afterLabelPosition,
                1
            ),
			marginTop = typedArray.getDimensionPixelSize(
                StyleableAttrs.enhanceCardAnimView_afterLabelMarginTop,
                DEFAULT_VALUE
            ),
			marginBottom = typedArray.getDimensionPixelSize(
                StyleableAttrs.enhanceCardAnimView_afterLabelMarginBottom,
                DEFAULT_VALUE
            ),
			marginStart = typedArray.getDimensionPixelSize(
                StyleableAttrs.enhanceCardAnimView_afterLabelMarginStart,
                DEFAULT_VALUE
            ),
			marginEnd = typedArray.getDimensionPixelSize(
                StyleableAttrs.enhanceCardAnimView_afterLabelMarginEnd,
                DEFAULT_VALUE
            )
		)
		// Recycled only after every attribute is read; the TypedArray must not be used afterwards.
		typedArray.recycle()
		imagesReady = false
		loadCompleteCallback = null
		srcInPaint.isAntiAlias = true
		maskPaint.isAntiAlias = true
		maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
		gradientPaint.isAntiAlias = true
		gradientPaint.strokeWidth = gradientWidth
		updateLabelViews()
	}

	// Builds an off-screen, already measured label view; null when the label has no text
	private fun createLabelView(config: LabelConfig): TextView? {
		if (config.text.isEmpty()) return null
		val tv = TextView(context)
		tv.text = config.text
		// A text appearance replaces the white 10sp fallback; the explicit color and size below
		// are applied last and override both.
		if (labelTextAppearance != DEFAULT_VALUE) {
			tv.setTextAppearance(labelTextAppearance)
		} else {
			tv.setTextColor(Color.WHITE)
			tv.textSize = 10f
		}
		labelTextColor?.let { tv.setTextColor(it) }
		labelTextSize?.let { tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
		// Each label gets its own mutated copy of the background, so a state change on one does
		// not reach the other or the shared drawable.
		labelBackground?.let { variable ->
            variable
                .constantState
                ?.newDrawable()
                ?.mutate()
                ?.let { tv.background = it }
		}
		tv.setPadding(
            labelPaddingHorizontal, 
            labelPaddingVertical, 
            labelPaddingHorizontal, 
            labelPaddingVertical
        )
		tv.includeFontPadding = false
		// UNSPECIFIED specs let the label take its natural text size, and the label is laid out at
		// the origin because it never joins a view hierarchy; drawLabel relies on the measured
		// size.
		tv.measure(
            View.MeasureSpec.makeMeasureSpec(DEFAULT_VALUE, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(DEFAULT_VALUE, View.MeasureSpec.UNSPECIFIED)
        )
		tv.layout(0, 0, tv.measuredWidth, tv.measuredHeight)
		return tv
	}

	/**
	 * Recreates both labels from the current configs and style fields.
	 */
	private fun updateLabelViews() {
		beforeLabelView = createLabelView(beforeLabelConfig)
		afterLabelView = createLabelView(afterLabelConfig)
	}

	// Positions: 0 top-start, 1 top-end, 2 bottom-start, 3 bottom-end
	private fun drawLabel(
		canvas: Canvas,
		view: TextView?,
		config: LabelConfig,
		frameHeight: Int,
		clipRect: Rect
	) {
		// Nothing is drawn when the label is absent or its side has zero width, for example the
		// before side at progress 0.
		if (view == null) return
		if (clipRect.width() <= DEFAULT_VALUE) return
		val width = view.measuredWidth.toFloat()
		val height = view.measuredHeight.toFloat()
		var x = 0f
		var y = 0f
		// End positions are measured from the view width and bottom positions from frameHeight;
		// unknown values fall back to top-start. Example: width 1000, label 120 wide and marginEnd
		// 16 give x = 864.
		when (config.position) {
			0 -> {
				x = config.marginStart.toFloat()
				y = config.marginTop.toFloat()
			}
			1 -> {
				x = getWidth() - width - config.marginEnd
				y = config.marginTop.toFloat()
			}
			2 -> {
				x = config.marginStart.toFloat()
				y = frameHeight - height - config.marginBottom
			}
			3 -> {
				x = getWidth() - width - config.marginEnd
				y = frameHeight - height - config.marginBottom
			}
			else -> {
				x = config.marginStart.toFloat()
				y = config.marginTop.toFloat()
			}
		}
		val textRect = RectF(x, y, x + width, y + height)
		val drawRect = RectF(clipRect)
		// Skips drawing when the label lies wholly on the other side of the split.
		val isVisible = RectF.intersects(textRect, drawRect)
		if (!isVisible) return
		canvas.save()
		// Clipping to the side's rect cuts the label at the split, so it slides out of view as the
		// split passes over it.
		canvas.clipRect(clipRect)
		canvas.translate(x, y)
		view.draw(canvas)
		canvas.restore()
	}

	// Draws the before image left of the split position and the after image right of it
	fun drawFrame(progress: Float) {
		val before = beforeBitmap ?: return
		val after = afterBitmap ?: return
		val canvas = bitmapCanvas ?: return
		// Example: width 1000 and progress 0.4 give splitX 400, so columns 0 to 400 come from the
		// before bitmap and 400 to 1000 from the after bitmap.
		val splitX = (width * progress)
        val w = getWidth()
        val ar = w / aspectRatio
		// Example: width 900, aspectRatio 1.5 and bitmapScale 1.2 give 600 / 1.2 = 500 pixels of
		// height.
		val frameHeight = (ar / bitmapScale).toInt()
		// Source rects take the same fraction of each bitmap as the destination takes of the view,
		// so the split falls at the same relative spot in both images.
		canvas.drawBitmap(
			before,
			Rect(
				0, 
				0,
				(before.width * progress).toInt(),
				(before.height / bitmapScale).toInt()
			),
			Rect(0, 0,
                (getWidth() * progress).toInt(),
                ((w / aspectRatio) / bitmapScale).toInt()
			),
			null
		)
		canvas.drawBitmap(
			after,
			Rect(
				(after.width * progress).toInt(), 0,
				after.width, 
				(after.height / bitmapScale).toInt()
			),
			Rect(
				(w * progress).toInt(), 
				0,
				w,
				((w / aspectRatio) / bitmapScale).toInt()
			),
			null
		)
        val splitXInt = splitX.toInt()
		val beforeRect = Rect(0, 0, splitXInt, frameHeight)
		drawLabel(canvas, beforeLabelView, beforeLabelConfig, frameHeight, beforeRect)
		val afterRect = Rect(splitXInt, 0, w, frameHeight)
		drawLabel(canvas, afterLabelView, afterLabelConfig, frameHeight, afterRect)
		// The divider is left out at the edges, so progress 0 or 1 shows a single image with no
		// line.
		if (splitX > 0 && splitX < getWidth()) {
			canvas.drawLine(
				splitX, 
				0f, 
				splitX,
				((width / aspectRatio) / bitmapScale), 
				gradientPaint
			)
		}

		setImageBitmap(compositeBitmap)
	}

	/**
	 * Callers only call this once the view has a width, because Bitmap.createBitmap rejects a zero
	 * size.
	 */
	private fun reloadImages(targetWidth: Int) {
		// RGB_565 has no alpha channel, so the composite is opaque; a new one is made on each call
		// to match the current width.
		compositeBitmap = Bitmap.createBitmap(
			getWidth(), 
			(width / aspectRatio / bitmapScale).toInt(),
			Bitmap.Config.RGB_565
		)
		bitmapCanvas = Canvas(compositeBitmap!!)
		if (!resourcesLoaded) {
			// Show the before image right away while the scaled bitmaps load
			var defaultRes = beforeResId
			// Set before decoding, so later reloads caused by size changes skip the placeholder.
			resourcesLoaded = true
			val defaultBitmap = BitmapFactory.decodeResource(context.resources, defaultRes)
			bitmapCanvas!!.drawBitmap(
				defaultBitmap,
				Rect(0, 0, defaultBitmap.width, (defaultBitmap.height / bitmapScale).toInt()),
				Rect(
                    0, 
                    0,
					targetWidth, 
					((targetWidth / aspectRatio) / bitmapScale).toInt()
				),
				null
			)
			setImageBitmap(compositeBitmap)
		}
		// Only the newest load may finish, so the previous one is cancelled first.
		loadJob?.cancel()
		loadJob = GlobalScope.launch(Dispatchers.IO) {
			try {
                // Both images are requested at the full frame size before bitmapScale cropping;
                // get() blocks this IO thread until each is ready, one after the other.
                val targetHeight = (targetWidth / aspectRatio).toInt()
                val beforeTask = Glide.with(context).asBitmap().load(beforeResId)
                val beforeResult = beforeTask.submit(targetWidth, targetHeight).get()
                val afterTask = Glide.with(context).asBitmap().load(
					afterResId
				)
                val afterResult = afterTask.submit(targetWidth, targetHeight).get()
				// ensureActive drops the result if the load was cancelled while the images were
				// being fetched, for example by setImageResources or a detach.
				withContext(Dispatchers.Main) {
					ensureActive()
					beforeBitmap = beforeResult
					afterBitmap = afterResult
					resourcesLoaded = true
					if (beforeBitmap != null && afterBitmap != null) {
						drawFrame(progress)
					}
				}
				imagesReady = true
				withContext(Dispatchers.Main) {
					// The callback is cleared before it runs, so it fires once per load request.
					loadCompleteCallback?.let { callbackFn ->
						loadCompleteCallback = null
						callbackFn()
					}
				}
			} catch (throwable: Throwable) {
				throwable.printStackTrace()
			}
		}
	}

	/**
	 * Drops the old bitmaps and callback and loads the new pair; if the view has no width yet,
	 * onSizeChanged starts the load later.
	 */
	fun setImageResources(before: Int, after: Int) {
		beforeResId = before
		afterResId = after
		imagesReady = false
		resourcesLoaded = false
		loadCompleteCallback = null
		loadJob?.cancel()
		beforeBitmap = null
		afterBitmap = null
		if (getWidth() > 0) {
			var width = getWidth()
			this.reloadImages(width)
		}
	}

	/**
	 * Restarts a load cancelled by an earlier detach, unless the images are ready or a load is
	 * still running.
	 */
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		if (!imagesReady && loadJob?.isActive != true && getWidth() > 0) {
			reloadImages(getWidth())
		}
	}

	/**
	 * GlobalScope is not tied to the view, so the load is cancelled here to stop it touching a
	 * detached view.
	 */
	override fun onDetachedFromWindow() {
		loadJob?.cancel()
		super.onDetachedFromWindow()
	}

	final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		// The divider gradient runs top to bottom over the view height: solid white from 30% to
		// 70%, and the listed colors toward the ends.
		if (h > 0) {
			val colors = intArrayOf(
				0x4BFFFFFF, 
				Color.WHITE, 
				Color.WHITE, 
				0x4BFFFFFF, 
				0x2DFFFFFF
			)
			val positions = floatArrayOf(0f, 0.3f, 0.7f, 0.9f, 1f)
			val shader = LinearGradient(
				0f, 
				0f, 
				0f, 
				h.toFloat(), 
				colors, 
				positions, 
				Shader.TileMode.CLAMP
			)
			gradientPaint.shader = shader
		}
        // Only a width change reloads; a height-only change just rebuilds the gradient.
        if (oldw != w) {
			val width = getWidth()
            if (width > 0) {
                reloadImages(w)
            }
        }
	}

	/**
	 * The new labels reach the composite on the next drawFrame call.
	 */
	fun setLabelTextAppearance(resId: Int) {
		labelTextAppearance = resId
		updateLabelViews()
		invalidate()
	}

	/**
	 * Clamps the value to 0..1 and stores it for the end of loading; if both bitmaps are already
	 * loaded, it redraws at once.
	 */
	fun setDefaultProgress(value: Float) {
		val p = value.coerceIn(0f, 1f)
		progress = p
		if (beforeBitmap != null && afterBitmap != null) {
			drawFrame(p)
		}
	}

    companion object {
        /**
         * Zero, used as the unset resource id and as the default for margins, padding and the
         * before label position.
         */
        const val DEFAULT_VALUE = 0
    }
}
