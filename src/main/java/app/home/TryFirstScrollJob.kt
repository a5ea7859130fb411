/*
 * After a 1.5 s pause, starts the first-session scroll guide by posting SmoothScrollRunnable to
 * the main list. Instead it sets guideLiveData to 3 at once when the list, layout manager, context
 * or items are missing, when the list is empty, or when this is not the first session.
 */
package app.home

import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import app.helper.HomeScrollState
import kotlinx.coroutines.delay
import kotlin.math.min

class TryFirstScrollJob {
    private val f: HomeFragment

    constructor(f: HomeFragment) {
        this.f = f
    }

        suspend fun run() {
            val mutex = HomeScrollState.mutex
            delay(1500)

            val rv = f.mainRecyclerView
            val lm = rv?.layoutManager as? LinearLayoutManager
            val context = f.context
            val homeItems = f.homeAdapter?.currentList

            if (rv == null || lm == null || context == null || homeItems == null) {
                f.guideLiveData.value = 3
                return
            }

            if (homeItems.isEmpty()) {
                f.guideLiveData.value = 3
                return
            }

            if (f.isFirstSession) {
                // The target is itemCount + 1 but never past the last index. With itemCount 4, ten
                // items give 5 and five items give 4.
                val targetPos = min(f.itemCount + 1, homeItems.size - 1)
                val topPadding = context.resources.getDimensionPixelSize(R.dimen.dp_10)
                rv.post(
                    SmoothScrollRunnable(f, rv, targetPos, lm, context, topPadding)
                )
            } else {
                f.guideLiveData.value = 3
            }
        }
}
