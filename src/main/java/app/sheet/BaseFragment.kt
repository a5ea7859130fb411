package app.sheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.device.ScreenUtils

/**
 * Tracks page visibility from both hide/show switching and pause/resume, reporting it to
 * onShown/onHidden.
 */
abstract class BaseFragment : Fragment() {
    lateinit var rootView: View
    var isPageVisible = false
        private set

    @LayoutRes
    abstract fun getLayoutId(): Int
    open fun initViews(context: FragmentActivity) {}
    abstract fun setupViews(context: FragmentActivity)
    open fun onShown(context: FragmentActivity) {}
    open fun onHidden(context: FragmentActivity) {}

    /** Loads the page's data; runs right before initViews. */
    open fun initData(context: FragmentActivity) {}

    /** Called when attached, with the host activity. */
    open fun onAttach(context: FragmentActivity) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? FragmentActivity)?.let { onAttach(it) }
    }

    /** Called once the view is created. */
    open fun onViewCreated(view: View) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pages find their views through requireView(), which holds the view only from here on.
        val context = activity
        context?.let {
            initData(it)
            initViews(it)
            setupViews(it)
        }
        onViewCreated(view)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) updateVisibility(false) else updateVisibility(true)
    }

    override fun onPause() {
        // A hidden fragment was already reported hidden by onHiddenChanged, so pause and resume
        // skip it to avoid duplicate callbacks.
        if (!isHidden) updateVisibility(false)
        super.onPause()
    }

    override fun onResume() {
        if (!isHidden) updateVisibility(true)
        super.onResume()
    }

    /**
     * Needs rootView set in onCreateView; earlier access throws. Nothing checks for null, so a
     * missing id surfaces at the use site.
     */
    fun <T : View> requireViewById(@IdRes id: Int): T {
        return rootView.findViewById(id)
    }

    fun <T : View> findViewOrNull(@IdRes id: Int): T? {
        return rootView.findViewById(id)
    }

    /** Same lookup as requireViewById, under the Activity name. */
    fun <T : View> findViewById(@IdRes id: Int): T = requireViewById(id)

    fun updateVisibility(visible: Boolean) {
        isPageVisible = visible
        // With no attached activity the flag updates but no callback runs.
        activity?.let { context ->
            if (visible) {
                onShown(context)
            } else {
                onHidden(context)
            }
        }
    }

    fun applyStatusBarPadding() {
        // view at the top of the layout that reserves room for the status bar
        val statusBarContainer = requireViewById<View>(2131362393)
        val context = activity
        context?.let {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(it)
            statusBarContainer.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView must be set before initViews and setupViews, which look views up through it.
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

}
