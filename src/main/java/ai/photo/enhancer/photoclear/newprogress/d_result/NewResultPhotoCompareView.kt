/*
 * Wraps an inflated before/after layout whose inner compare view draws two pictures split by a
 * divider, with two handle views that sit on that divider. Touches go through dispatchTouchEvent:
 * a press in the right handle's column starts a drag, each move shifts both handles by the same
 * clamped delta, and the left handle's center becomes linePercent, which goes to the compare view
 * and the progress listener. linePercent is the shared state that onLayout and applyLinePercent
 * re-place the handles from, while touchLocked and compareDisabled decide whether a drag may
 * start. Labels and image order are mirrored when the first locale is right-to-left.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoCompareView
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import java.io.File
import kotlin.math.roundToInt

class NewResultPhotoCompareView : ConstraintLayout {

	/**
	 * When true, dispatchTouchEvent returns false at once, so neither this view nor its children
	 * get the gesture; isComparing reads and writes it.
	 */
	private var  touchLocked   = false
	/**
	 * True from a press in the right handle's column until up or cancel; only while it is set do
	 * move events slide the handles.
	 */
	private var  dragging      = false
	/**
	 * Last x seen during a drag, in pixels; each move measures its step from here and then resets
	 * it, so the steps add up.
	 */
	private var  touchStartX   = 0

	/**
	 * Divider position as a fraction of this view's width, from 0 to 1, starting at the middle.
	 */
	private var  linePercent   = 0.5f
	private var  compareView  : RPhotoCompareView ? = null
	var  leftLabel    : AppCompatTextView ? = null
	var  rightLabel   : AppCompatTextView ? = null
	private var  leftHandle   : View ? = null
	private var  rightHandle  : View ? = null

	private var  spaceTop:View?=null
	private var  spaceBottom:View?=null

	private var  leftImageFile  : File ? = null
	private var  rightImageFile : File ? = null
	/** The two pictures shown, under the names the enhance result page clears them by. */
	var originFile: File? get() = leftImageFile; set(value) { leftImageFile = value }
	var resultFile: File? get() = rightImageFile; set(value) { rightImageFile = value }


	/**
	 * Keeps the files under their left and right names, but for a right-to-left first locale
	 * passes them to the compare view swapped, each still paired with its own label.
	 */
	fun setImages(leftImageFile: File, rightImageFile: File) {
		this.leftImageFile  = leftImageFile
		this.rightImageFile = rightImageFile
		if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) == ViewCompat.LAYOUT_DIRECTION_RTL) {
			compareView ?.setImages(rightImageFile, leftImageFile, context.getString(R.string.enhanced_result_big), context.getString(R.string.original_result_big))
		} else {
			compareView ?.setImages(leftImageFile, rightImageFile, context.getString(R.string.original_result_big), context.getString(R.string.enhanced_result_big))
		}
	}

	constructor(context :Context, attrs:AttributeSet?) :super(context, attrs, 0) {
		LayoutInflater.from(context).inflate(R.layout.lay_photo_result, this, true).apply {
			compareView = findViewById(R.id.pcv_enhance)
			leftLabel   = findViewById(R.id.tv_original_result)
			rightLabel  = findViewById(R.id.tv_enhance_result)
			leftHandle  = findViewById(R.id.cl_compare_left)
			rightHandle = findViewById(R.id.cl_compare_right)
			spaceTop =  findViewById(R.id.v_space_top)
			spaceBottom =  findViewById(R.id.v_space_bottom)
		}

		// Same mirroring as setImages: with a right-to-left first locale the left label reads
		// enhanced and the right one original.
		if(TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0])  == ViewCompat.LAYOUT_DIRECTION_RTL) {
			leftLabel?.text = context.getString(R.string.enhanced_result_big)
			rightLabel?.text = context.getString(R.string.original_result_big)
		}else {
			leftLabel?.text = context.getString(R.string.original_result_big)
			rightLabel?.text = context.getString(R.string.enhanced_result_big)
		}

		if (leftImageFile != null && rightImageFile != null) {
			setImages(leftImageFile!!, rightImageFile!!)
		}
	}

	/**
	 * Set by resetCompareLine and cleared by resetSlide; while true, a press on the handle goes to
	 * the children instead of starting a drag.
	 */
	private var  compareDisabled   = false

	override fun dispatchTouchEvent(event :MotionEvent?) :Boolean {
		if (touchLocked!!) {
			return false
		}
		when (event ?.action) {
			MotionEvent.ACTION_DOWN -> {
				// The hit area is the right handle's horizontal span over the full height from the
				// top, so a press anywhere in that column grabs the divider.
				val hitRect  = Rect(rightHandle?.left?:0, 0, rightHandle?.right?:0,this.bottom)
				if (hitRect.contains(event.x.roundToInt(), event.y.roundToInt())) {
					if (compareDisabled!!) {
						return super.dispatchTouchEvent(event)
					} else {
						dragging = true
						touchStartX = event.x.roundToInt()
						return true
					}
				}
			}

			MotionEvent.ACTION_MOVE -> {
				if (dragging!!) {
					// Clamps the step so the left handle stays inside this view: with
					// leftHandle.left at 10 and a step of -25, dx becomes -10 and the handle stops
					// at 0; the right edge is capped the same way against width.
					var  dx  = (event.x - touchStartX).roundToInt()
					if (dx < 0 && (leftHandle ?.left ?: 0) + dx <= 0) {
						dx = -(leftHandle ?.left ?: 0)
					}
					if (dx > 0 && (leftHandle ?.right ?: 0) + dx >= this.width) {
						dx = this.width - (leftHandle ?.right ?: 0)
					}
					touchStartX = event.x.roundToInt()
					val  leftHandleLeft  = leftHandle ?.left ?: 0
					val  leftHandleRight  = leftHandle ?.right ?: 0
					val  newLeftHandleLeft  = leftHandleLeft + dx
					val  newLeftHandleRight  = leftHandleRight + dx
					// A move that would still leave the bounds is consumed without shifting
					// anything.
					if (newLeftHandleLeft < 0 || newLeftHandleRight > this.width) {
						return true
					}
					leftHandle ?.let {
						it.left = newLeftHandleLeft
						it.right = newLeftHandleRight
					}
					// The right handle moves by the same dx, relying on the left handle's clamp,
					// so both stay on the divider.
					val  rightHandleLeft  = rightHandle ?.left ?: 0
					val  rightHandleRight  = rightHandle ?.right ?: 0
					val  newRightHandleLeft  = rightHandleLeft + dx
					val  newRightHandleRight  = rightHandleRight + dx
					rightHandle ?.let  {
						it.left = newRightHandleLeft
						it.right = newRightHandleRight;
					}
					leftHandle?.let {
						// The divider sits at the left handle's center: with width 1000, left 450
						// and handle width 100, rightX is 500 and linePercent 0.5.
						val  rightX   =( it.left + it.width/2.0f)
						linePercent  =( rightX  /this.width)
						compareView ?.setCompareLinePercent(linePercent);
						progressListener ?.onProgress(linePercent)
					}
					return true
				}
			}

			MotionEvent.ACTION_CANCEL -> {
				dragging = false
			}

			MotionEvent.ACTION_UP -> {
				// onSlideClick fires on the release of any gesture that began on the handle, even
				// one that never moved.
				if (dragging!!) {
					progressListener ?.onSlideClick()
				}
				dragging = false
			}
		}
		// Anything not consumed above, including presses outside the handle column, goes through
		// the normal child dispatch.
		return super.dispatchTouchEvent(event)
	}

	fun getEnhanceStrengthResult(): Bitmap? = compareView?.getEnhanceStrengthResult()

	// The names the result page's compare button (app.ui.actions.CompareTouchListener) uses.
	/** The inner before/after view. */
	val compareImageView: RPhotoCompareView? get() = compareView
	/** The divider position the handles stand on. */
	val compareLinePercent: Float get() = linePercent
	/** While the compare button is held the handles take no touches. */
	var isComparing: Boolean
		get() = touchLocked
		set(value) { touchLocked = value }
	/**
	 * Writing false in the middle of a gesture makes later moves and the release skip the drag
	 * path.
	 */
	var isDragging: Boolean
		get() = dragging
		set(value) { dragging = value }

	/** The compare button was let go: labels, divider and both sides come back. */
	fun endCompare() {
		leftLabel?.visibility = VISIBLE
		rightLabel?.visibility = VISIBLE
		isComparing = false
		isDragging = false
		// Reapplies the stored divider position, so the split matches where the handles still sit.
		compareView?.setCompareLinePercent(linePercent)
		compareView?.setJustShowLeft(false)
		compareView?.setJustShowRight(false)
	}

	/** The page leaves: the pictures are let go. */
	fun release() {
		leftImageFile = null
		rightImageFile = null
	}

	/** The before/after image view inside; the strength slider sets its enhanceStrength. */
	val imageView: RPhotoCompareView? get() = compareView

	/**
	 * Hides both handles, disables dragging and moves the divider to 0 for a left-to-right first
	 * locale or to 1 for a right-to-left one; resetSlide turns dragging back on.
	 */
	fun resetCompareLine() {
		leftHandle ?.visibility = INVISIBLE
		rightHandle ?.visibility = INVISIBLE
		touchLocked =  false
		compareDisabled =  true
		compareView?.let {
			// linePercent changes only when the compare view exists, so otherwise onLayout keeps
			// placing the handles at the old position.
			linePercent = if(TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) ==ViewCompat.LAYOUT_DIRECTION_RTL) 1f else 0f
			it.setCompareLinePercent(linePercent)
		}
		compareView ?.setJustShowRight(false)
	}

	/**
	 * Receives the divider fraction on each drag step and one call when a drag is released.
	 */
	interface OnProgressUpdateListener {
		fun onProgress(progress: Float)

		fun onSlideClick()
	}

	/** The enhance result page's listener: it hears the slide only. */
	interface OnProgressUpdate : OnProgressUpdateListener {
		fun onSlide()
		/**
		 * Routes the release callback to onSlide and ignores progress, so an implementer writes a
		 * single method.
		 */
		override fun onSlideClick() = onSlide()
		override fun onProgress(progress: Float) {}
	}

	private var  progressListener:OnProgressUpdateListener?  = null
	/**
	 * The setter gets another JVM name because setOnProgressUpdate(listener) below already has the
	 * signature this property setter would take.
	 */
	@set:JvmName("assignProgressUpdate")
	var onProgressUpdate: OnProgressUpdateListener? get() = progressListener; set(value) { progressListener = value }

	/** The divider back in the middle, both sides shown. */
	fun resetSlide(showHandles: Boolean) {
		compareDisabled = false
		// With showHandles false the handles stay hidden, yet dragging is still re-enabled.
		if (showHandles) {
			leftHandle?.visibility = VISIBLE
			rightHandle?.visibility = VISIBLE
		}
		applyLinePercent(0.5f)
	}
	
	override fun onLayout(changed :Boolean, left :Int, top :Int, right :Int, bottom :Int) {
		super.onLayout(changed, left, top, right, bottom)
		// Runs after the ConstraintLayout pass so linePercent overrides the positions the layout
		// gave the handles; without it each layout would snap them back.
		applyLinePercent(linePercent)
	}
	
	// Centers both handles on the given fraction of this view's width
	fun applyLinePercent(percent :Float) {
		linePercent = percent
		leftHandle?.apply {
			// Example: width 1000, percent 0.3 and handle width 80 give left 260 and right 340;
			// width/2 is integer division, so an odd handle width rounds down.
			val  left  = (this@NewResultPhotoCompareView.width.toFloat() *percent- width/2).toInt()
			val  right  = left + width
			this.left = left
			this.right = right
		}
		rightHandle?.apply {
			val  left  = (this@NewResultPhotoCompareView.width.toFloat() *percent- width/2).toInt()
			val  right  = left + width
			this.left = left
			this.right = right
		}
		compareView?.setCompareLinePercent(percent)
	}

	fun  setCompareSpaceVisibility(visible:Boolean){
		spaceTop?.visibility = if(visible) View.VISIBLE else View.GONE
		spaceBottom?.visibility = View.GONE
	}

	fun setKeepZoomOnSwitch(keep: Boolean) {
		compareView?.setKeepZoomOnSwitch(keep)
	}

	fun setOnProgressUpdate(listener: OnProgressUpdateListener?) {
		this.progressListener = listener
	}
}
