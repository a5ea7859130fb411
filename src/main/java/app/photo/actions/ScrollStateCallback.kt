/*
 * A scroll callback for the result-share list. It records in the shared BooleanRef whether the
 * list has scrolled past its first item, then passes that flag, the layout manager, the adapter
 * and both views to the activity's onListScrolled.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.result.ui2.ResultShareAdapter
import kotlin.jvm.internal.Ref

public class ScrollStateCallback(
    private val layoutManager: GridLayoutManager,
    private val scrolled: Ref.BooleanRef,
    private val activity: NewResultShareActivity,
    private val host: ResultShareAdapter,
    private val topView: View,
    private val bottomView: View?
) : Function0<Unit> {

    public override operator fun invoke() {
        // The flag is true once the first visible position is 1 or more. Position 0 gives false,
        // and so does -1 (NO_POSITION) on an empty list.
        scrolled.element = layoutManager.findFirstVisibleItemPosition() >= 1
        // bottomView is asserted non-null, so a null bottomView throws NullPointerException on
        // every call.
        activity.onListScrolled(scrolled.element, layoutManager, host, topView, bottomView!!)
    }
}
