/*
 * Shows a bottom sheet whose visible containers follow `displayMode` and whose icons and title
 * follow `filterType`. `setupListeners` binds the views and sets `viewsReady`. It then launches a
 * coroutine that gives the result texts the smallest text size among the original texts, wires two
 * debounced click areas to the Listener and applies the first refresh. `refreshViews` can be
 * called again after `displayMode` changes. It does nothing before `setupListeners` runs or after
 * `dismiss`. `show` makes the sheet skip its collapsed state.
 */
package app.ui2

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.device.setDebouncedClickListener
import app.sheet.BaseBottomSheetDialog
import app.util.resumeIfActive
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class HdFilterDialog(
    activity: Activity,
    var displayMode: Int,
    private val filterType: Int,
    val listener: Listener
) : BaseBottomSheetDialog(activity) {

    /**
     * This flag gates `refreshViews` and is true only between `setupListeners` and `dismiss`, so
     * view references are never touched before they are bound.
     */
    private var viewsReady = false
    private var contentView: View? = null
    private var loadingAnimation: LottieAnimationView? = null
    private var resultView: View? = null
    private var extraView: View? = null

    private var actionView: View? = null
    private var firstIcon: AppCompatImageView? = null
    private var secondIcon: AppCompatImageView? = null
    private var thirdIcon: AppCompatImageView? = null
    private var titleText: AppCompatTextView? = null

    /**
     * Groups four text views so that their laid-out text sizes can be measured together.
     */
    class TextGroup(
        firstView: TextView,
        secondView: TextView,
        thirdView: TextView,
        fourthView: TextView
    ) {
        val views = arrayListOf(firstView, secondView, thirdView, fourthView)

        /**
         * Returns the smallest `textSize` in pixels across the views, or NaN when there are none.
         * Each view posts a read on the main thread that resumes its own coroutine, and
         * `coroutineScope` waits until all four have reported. For example, sizes of 42, 36, 36
         * and 40 px give 36.
         */
        suspend fun getCommonTextSize(): Float {
            if (views.isEmpty()) {
                return Float.NaN
            } else {
                val resultList = coroutineScope {
                    views.map { view ->
                        async(Dispatchers.Main) {
                            suspendCancellableCoroutine<Float> { continuation ->
                                // Read the size once the view has been laid out.
                                view.post {
                                    continuation.resumeIfActive(view.textSize)
                                }
                            }
                        }
                    }.awaitAll()
                }
                // With a non-empty list `minOrNull` is never null, so NaN here is only a fallback.
                return resultList.minOrNull() ?: Float.NaN
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing the flag makes a later `refreshViews` a no-op until `setupListeners` binds the
        // views again.
        viewsReady = false
        loadingAnimation?.visibility = View.GONE
    }

    override fun setupViews() {
    }

    override fun getLayoutRes(): Int = R.layout.dialog_hd_filter

    override fun setupListeners() {
        viewsReady = true
        contentView = findViewById(R.id.content_container)
        loadingAnimation = findViewById(R.id.loading_animation)
        resultView = findViewById(R.id.result_container)
        extraView = findViewById(R.id.extra_container)
        actionView = findViewById(R.id.action_container)

        firstIcon = findViewById(R.id.first_icon)
        secondIcon = findViewById(R.id.second_icon)
        thirdIcon = findViewById(R.id.third_icon)
        titleText = findViewById(R.id.title)

        val originalTextGroup = TextGroup(
            findViewById(R.id.original_text_1),
            findViewById(R.id.original_text_2),
            findViewById(R.id.original_text_3),
            findViewById(R.id.original_text_4)
        )

        val resultTextGroup = TextGroup(
            findViewById(R.id.result_text_1),
            findViewById(R.id.result_text_2),
            findViewById(R.id.result_text_3),
            findViewById(R.id.result_text_4)
        )

        val originalImage = findViewById<View>(R.id.original_image)

        // Give the result texts the same size as the original texts.
        lifecycleScope.launch {
            // The measured value is in pixels, so it is applied with COMPLEX_UNIT_PX to keep it
            // exact. A NaN or non-positive value leaves the result texts at their layout size.
            val commonTextSize = originalTextGroup.getCommonTextSize()
            if (!commonTextSize.isNaN() && commonTextSize > 0) {
                resultTextGroup.views.forEach { textView ->
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonTextSize)
                }
            }
            // The original image is shown once measuring finishes, whether or not a size was
            // applied.
            originalImage?.visibility = View.VISIBLE
        }

        // The action container calls `onSecond` and the result container calls `onFirst`, both
        // through the debounced click helper.
        findViewById<View>(R.id.action_container)?.setDebouncedClickListener {
            listener.onSecond()
        }
        findViewById<View>(R.id.result_container)?.setDebouncedClickListener {
            listener.onFirst()
        }

        // This first refresh uses the `displayMode` passed to the constructor.
        refreshViews()
    }

    fun refreshViews() {
        if (!viewsReady) return

        // A mode value other than 0, 1 or 2 leaves all visibilities as they are. Loading mode does
        // not touch `extraView`, which keeps its previous state. The result view becomes INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        when (displayMode) {
            DEFAULT_MODE -> {
                contentView?.visibility = View.GONE
                loadingAnimation?.visibility = View.GONE
                resultView?.visibility = View.VISIBLE
                extraView?.visibility = View.GONE
                actionView?.visibility = View.GONE
            }

            FILTER_SELECTED_MODE -> {
                contentView?.visibility = View.GONE
                loadingAnimation?.visibility = View.GONE
                resultView?.visibility = View.VISIBLE
                extraView?.visibility = View.VISIBLE
                actionView?.visibility = View.VISIBLE
            }

            FILTER_LOADING_MODE -> {
                contentView?.visibility = View.VISIBLE
                loadingAnimation?.visibility = View.VISIBLE
                resultView?.visibility = View.INVISIBLE
                actionView?.visibility = View.VISIBLE
            }
        }

        // A filter type other than 100 or 101 leaves the layout's own icons and title.
        when (filterType) {
            FILTER_TYPE_DOCUMENT -> {
                firstIcon?.setImageResource(R.drawable.ic_doc_hd_filter_4)
                secondIcon?.setImageResource(R.drawable.ic_doc_hd_filter_3)
                thirdIcon?.setImageResource(R.drawable.ic_doc_hd_filter_2)
                titleText?.setText(R.string.clear_doc_hd_wish)
            }

            FILTER_TYPE_PHOTO -> {
                firstIcon?.setImageResource(R.drawable.ic_hd_filter_7)
                secondIcon?.setImageResource(R.drawable.ic_hd_filter_6)
                thirdIcon?.setImageResource(R.drawable.ic_hd_filter_1)
                titleText?.setText(R.string.clear_hd_wish)
            }
        }
    }

    companion object {
        /**
         * Only DEFAULT_MODE is public; callers using the other modes must set `displayMode` to the
         * raw values 1 or 2.
         */
        const val DEFAULT_MODE = 0
        private const val FILTER_LOADING_MODE = 2
        private const val FILTER_SELECTED_MODE = 1
        private const val FILTER_TYPE_DOCUMENT = 100
        private const val FILTER_TYPE_PHOTO = 101
    }

    override fun show() {
        super.show()
        try {
            // `design_bottom_sheet` is the Material container that holds the sheet. With
            // `skipCollapsed` set, hiding goes straight from expanded to hidden. Any error is
            // caught and printed, so `show` still completes.
            findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?.let { BottomSheetBehavior.from(it) }
                ?.apply {
                    skipCollapsed = true
                }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * Callbacks from the two click areas: `onFirst` for the result container and `onSecond` for
     * the action container.
     */
    interface Listener {
        fun onFirst()

        fun onSecond()
    }
}
