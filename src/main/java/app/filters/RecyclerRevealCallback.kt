/*
 * When clicked, hands the list's scrollToTop a DeferredAction of variant 0, which resets the
 * shared offset to 0 and hides the given view if the fragment is still added.
 */
package app.filters

import ai.photo.enhancer.photoclear.filters.FiltersFragment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.scrollToTop
import kotlin.jvm.internal.Ref

class RecyclerRevealCallback(
    private val recyclerView: RecyclerView,
    private val fragment: FiltersFragment,
    private val offsetRef: Ref.IntRef,
    private val view: View
) : Function1<View, Unit> {

    override fun invoke(
        arg0: View
    ) {
        recyclerView.scrollToTop(
            DeferredAction(fragment, offsetRef, view, 0)
        )
    }
}
