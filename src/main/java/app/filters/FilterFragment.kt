/*
 * Hosts a single FiltersFragment as a child and forwards recycled-view-pool and refresh calls to
 * its adapter. setupViews reads the launch source from the "key_from" argument and attaches the
 * child. launchFrom writes the same key, so a source set before setup is read back by setupViews.
 */
package app.filters

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.filters.FiltersFragment
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.photo.ui2.VideoListCallback
import app.sheet.BaseFragment
import log.LogUtil

class FilterFragment : BaseFragment(), VideoListCallback {

    private val filterFragment = FiltersFragment()
    private var fromSource: Int? = 108

    /**
     * The pool is replaced only when it differs from the adapter's current one, and nothing
     * happens while the child has no adapter.
     */
    override fun setRecycledViewPool(stencilPool: RecyclerView.RecycledViewPool) {
        filterFragment.adapter?.let {
            if (stencilPool != it.stencilPool) {
                it.stencilPool = stencilPool
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.frment_filter

    override fun onDataRefresh() {
        filterFragment.adapter?.refresh(true)
    }

    override fun initViews(context: FragmentActivity) {
    }

    override fun setupViews(context: FragmentActivity) {
        val bundle = arguments
        // A missing bundle or key falls back to 108, the value the field starts with.
        fromSource = if (bundle != null && bundle.containsKey("key_from")) {
            bundle.getInt("key_from")
        } else {
            108
        }

        // Adds the inner fragment unless one is already tagged "key_filter" in the child
        // manager.
        if (!filterFragment.isAdded && childFragmentManager.findFragmentByTag("key_filter") == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, filterFragment, "key_filter")
                .commit()
        }
    }

    override fun launchFrom(from: Int?) {
        // Fragment.setArguments throws once the fragment's state is saved, and here that is logged
        // and swallowed. fromSource keeps its old value then, because it is assigned last.
        try {
            if (arguments == null) {
                arguments = Bundle()
            }

            if (from != null) {
                arguments?.putInt("key_from", from)
            } else {
                // A null source removes the key, so the next setupViews falls back to the default.
                arguments?.remove("key_from")
            }

            fromSource = from
        } catch (e: Throwable) {
            LogUtil.logError("frfsa", e)
        }
    }
}
