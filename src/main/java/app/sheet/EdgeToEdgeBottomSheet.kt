/*
 * A BottomSheetDialog base that draws under the system bars and keeps its sheet above the
 * keyboard. On API 30 and later, setupEdgeToEdge turns off decor fitting, makes both bars
 * transparent and installs one InsetsListener on the decor view for both inset dispatch and inset
 * animation callbacks; on older versions it registers InsetPreDrawListener on the decor view's
 * tree observer instead. The listener keeps the latest insets, places a black strip over the
 * navigation bar, moves the sheet up by the keyboard height that exceeds the navigation bar, and
 * passes the sizes to three action objects built around this dialog. show() runs the setup again,
 * then expands and locks the sheet.
 */
package app.sheet

import actions.FollowImeAction
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.view.WindowCompat
import callbacks.ImeOcclusionAction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import graphicscompat.Insets
import log.LogUtil
import tasks.ShowBannerTask
import viewcompat.BasePanel
import viewcompat.DecorViewHolder
import viewcompat.FetchFileContinuation
import viewcompat.InsetsControllerCompat
import viewcompat.OnWindowInsetsListener
import viewcompat.WindowInsetsCompat

@Suppress("DEPRECATION")
abstract class EdgeToEdgeBottomSheet(val activity: Activity) : BottomSheetDialog(activity) {

    /**
     * Created at most once per dialog; being non-null stops the repeated setup calls from onCreate
     * and show from building a second listener.
     */
    private var insetsListener: InsetsListener? = null
    /**
     * Used only on the pre-30 path, together with decorView; dismiss clears both so a later setup
     * registers a fresh listener.
     */
    private var preDrawListener: InsetPreDrawListener? = null
    private var decorView: View? = null
    private val isApi30 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    var lastMeasuredWidth = -1
    var lastMeasuredHeight = -1
    var lastMeasuredOffset = -1
    /**
     * Called only through invokeInsetHandlers, which passes its three values on unchanged.
     */
    abstract fun onLayoutChanged(navBottom: Int, statTop: Int, rootHeight: Int)

    /**
     * A non-null field makes show() post a ShowBannerTask to it once the dialog is showing; the
     * default null skips that step.
     */
    open fun getInputField(): EditText? = null

    open fun onImeOcclusion(offset: Int) {}

    /** The inset sizes as the inset callback reports them. */
    fun invokeInsetHandlers(navBottom: Int, statTop: Int, rootHeight: Int) = onLayoutChanged(navBottom, statTop, rootHeight)

    override fun dismiss() {
        try {
            // The listener is removed only while the observer is alive, because a ViewTreeObserver
            // that is no longer alive throws IllegalStateException on removal.
            preDrawListener?.let { listener ->
                decorView?.viewTreeObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(listener)
            }
            preDrawListener = null
            decorView = null
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from both onCreate and show, so each registration is guarded by a null check to keep it
     * from being added twice.
     */
    fun setupEdgeToEdge() {
        val window = window ?: return
        if (isApi30) {
            try {
                // With decor fitting off, content extends behind the bars, so the insets listener
                // alone decides where the sheet sits.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                val view = window.decorView
                val decorViewHolder = DecorViewHolder(view)
                val sdkInt = Build.VERSION.SDK_INT
                val insetsCompat: InsetsControllerCompat.Impl = if (sdkInt >= 35) {
                    InsetsControllerCompat.Impl35(window, decorViewHolder)
                } else if (sdkInt >= 30) {
                    InsetsControllerCompat.Impl30(window, decorViewHolder)
                } else {
                    InsetsControllerCompat.LegacyImpl(window, decorViewHolder)
                }
                insetsCompat.setAppearanceLightStatusBars(true)
                insetsCompat.setAppearanceLightNavigationBars(false)
                // set transparent bars before showing
                window.statusBarColor = Color.TRANSPARENT
                window.navigationBarColor = Color.TRANSPARENT
                @Suppress("DEPRECATION")
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                // If the sheet container is not found, no insets listener is attached and the
                // sheet is never moved for the keyboard.
                val sheet = findViewById<FrameLayout>(2131362224)
                if (sheet != null) {
                    attachInsetsListener(window.decorView, sheet)
                }
            } catch (e: Throwable) {
                // A failure stops setup at that step; the window changes made before it stay in
                // place.
                LogUtil.logError("bimebs_win", e)
            }
        } else {
            @Suppress("DEPRECATION")
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            val decor = window.decorView
            if (preDrawListener == null) {
                decorView = decor
                val listener = InsetPreDrawListener(decor, this)
                preDrawListener = listener
                decor.viewTreeObserver.addOnPreDrawListener(listener)
            }
        }
    }

    /**
     * The same object serves as both the inset listener and the animation callback, so its IME
     * flag coordinates the two paths; the request call runs on every invocation, even when the
     * listener already exists.
     */
    fun attachInsetsListener(view: View, sheet: FrameLayout) {
        if (insetsListener == null) {
            val listener = InsetsListener(
                sheet,
                view as? ViewGroup,
                FollowImeAction(this, 1),
                ImeOcclusionAction(this, 1),
                InsetChangeAction(this)
            )
            insetsListener = listener
            BasePanel.InsetsHelper.setListener(view, listener)
            BasePanel.setAnimationCallback(view, listener)
        }
        BasePanel.Requester.request(view)
    }

    /**
     * Final, so no subclass can skip the setup that follows creation.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()
    }

    override fun show() {
        // Returns early so no dialog window is added for an activity that is finishing.
        if (activity.isFinishing) return

        try {
            setupEdgeToEdge()
            super.show()
            val decorRot = findViewById<FrameLayout>(2131362224)
            decorRot?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                // Expanded, with no collapsed step, not hideable and not draggable: the sheet
                // stays fully open until dismiss is called.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                behavior.skipCollapsed = true
                behavior.isHideable = false
                behavior.isDraggable = false
            }

            val em = getInputField()
            // Posting defers the task until the field's message queue runs, after the show call
            // has returned.
            if (em != null) em.post(ShowBannerTask(em, this@EdgeToEdgeBottomSheet))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The lookup is deferred to first access and the result is cached, so the first access must
     * come after the content view is set.
     */
    fun findViewLazy(id: Int) = lazy { findViewById<View>(id) }
    @Suppress("UNCHECKED_CAST")
    fun <T : View> bindView(id: Int): Lazy<T> = lazy { findViewById<View>(id) as T }

    /**
     * Receives both inset dispatches and inset animation callbacks, and turns each set of insets
     * into a sheet translation plus three callback calls.
     */
    class InsetsListener(
        val sheet: FrameLayout,
        val container: ViewGroup?,
        private val followImeCallback: FollowImeAction,
        private val imeOcclusionCallback: ImeOcclusionAction,
        private val insetCallback: InsetChangeAction
    ) : FetchFileContinuation.Callback(), OnWindowInsetsListener {

        /**
         * The latest dispatched insets; onEnd replays them so the sheet's resting position comes
         * from the final dispatch, not from the last animation frame.
         */
        private var lastInsets: WindowInsetsCompat? = null
        /**
         * True while an IME animation runs; during that time onApplyWindowInsets leaves the sheet
         * alone and onProgress moves it frame by frame.
         */
        private var imeAnimating = false

        // type mask 8 = IME
        override fun onPrepare(animation: FetchFileContinuation) {
            if ((animation.impl.getTypeMask() and 8) != 0) imeAnimating = true
        }

        override fun onEnd(animation: FetchFileContinuation) {
            if (imeAnimating && (animation.impl.getTypeMask() and 8) != 0) {
                imeAnimating = false
                // Does nothing if no insets have been dispatched yet.
                lastInsets?.let(::applyImeInsets)
            }
        }

        override fun onProgress(
            insets: WindowInsetsCompat,
            runningAnimations: List<FetchFileContinuation>
        ): WindowInsetsCompat {
            // Applies every progress frame, including animations of other inset types, and returns
            // the insets unchanged.
            applyImeInsets(insets); return insets
        }

        override fun onApplyWindowInsets(
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            lastInsets = insets
            container?.let {
                // type mask 2 = navigation bars
                val navBottom = insets.impl.getInsets(2).bottom
                // A zero navigation-bar height adds nothing, and an existing strip keeps its
                // earlier height.
                if (navBottom > 0) {
                    // Looking the strip up by its fixed id reuses it, so repeated dispatches
                    // resize one view instead of adding another.
                    val bottomSpace = it.findViewById<View>(-1858483285) // arbitrary ID
                    if (bottomSpace != null) {
                        bottomSpace.layoutParams?.height = navBottom
                        bottomSpace.requestLayout()
                    } else {
                        // For a navigation bar 48 px tall, this adds a full-width black view 48 px
                        // tall at the container's bottom.
                        it.addView(View(it.context).apply {
                            id = -1858483285
                            setBackgroundColor(Color.BLACK)
                        }, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            navBottom
                        ).apply { gravity = Gravity.BOTTOM })
                    }
                }
            }
            // Skipped while the keyboard animates so the sheet does not jump to the end position
            // ahead of the animation.
            if (!imeAnimating) applyImeInsets(insets)
            val sdkInt = Build.VERSION.SDK_INT
            val builder: WindowInsetsCompat.BuilderImpl = if (sdkInt >= 34) {
                WindowInsetsCompat.BuilderImpl34(insets)
            } else if (sdkInt >= 30) {
                WindowInsetsCompat.BuilderImpl30(insets)
            } else if (sdkInt >= 29) {
                WindowInsetsCompat.BuilderImpl29(insets)
            } else {
                WindowInsetsCompat.LegacyBuilderImpl(insets)
            }
            // pass the insets on without the IME part
            builder.setInsets(8, Insets.NONE)
            return builder.build()
        }

        private fun applyImeInsets(insets: WindowInsetsCompat) {
            val impl = insets.impl
            // type masks: 8 = IME, 2 = navigation bars, 1 = status bars
            val imeInsets = impl.getInsets(8)
            val navInsets = impl.getInsets(2)
            val imeBottom = imeInsets.bottom
            val navBottom = navInsets.bottom
            val statTop = impl.getInsets(1).top
            // With a keyboard of 900 and a navigation bar of 120, occlusion is 780 and the sheet
            // moves up 780 px; once the keyboard reaches 120 or less, occlusion is 0 and the sheet
            // returns to its place.
            val occlusion: Int = if (imeBottom > navBottom) imeBottom - navBottom else 0
            followImeCallback.invoke()
            sheet.translationY = (-occlusion).toFloat()
            imeOcclusionCallback.invoke(occlusion)
            // Reports the larger bottom, for example 900 with the keyboard open or 120 without it,
            // and a root height of 0 when the sheet has no root view.
            insetCallback.invoke(maxOf(imeBottom, navBottom), statTop, sheet.rootView?.height ?: 0)
        }
    }
}
