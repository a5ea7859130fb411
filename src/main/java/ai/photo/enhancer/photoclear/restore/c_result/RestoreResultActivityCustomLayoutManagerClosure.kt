/*
 * A vertical LinearLayoutManager whose vertical scrolling stays off until scrollEnabled is set
 * true, because canScrollVertically returns that flag.
 */
package ai.photo.enhancer.photoclear.restore.c_result

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class RestoreResultActivityCustomLayoutManagerClosure(context: Context) : LinearLayoutManager(context) {
    /**
     * 默认不可滚动
     */
    var scrollEnabled = false
    override fun canScrollVertically(): Boolean {
        return scrollEnabled
    }
}
