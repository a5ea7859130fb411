package app.purchase

import android.view.View
import androidx.core.widget.NestedScrollView
import com.my.target.dc_2
import com.my.target.e3_2

class ScrollIndicatorListener(val owner: Any) :
    NestedScrollView.OnScrollChangeListener,
    dc_2.a_2 {
    override fun a(value: Boolean) {
        (owner as e3_2).a(value)
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) = updateDividers(v, scrollY)

    fun updateDividers(
        view: NestedScrollView,
        scrollY: Int
    ) {
        val coordinatorInstance = view.getChildAt(0)
        if (coordinatorInstance != null) {
            val topY = maxOf(0, scrollY)
            val bottomY = maxOf(0, coordinatorInstance.bottom - (view.height + scrollY))
            val instance = owner as InfoDialog
            instance.topDivider?.visibility = if (topY > 0) View.VISIBLE else View.GONE
            instance.bottomDivider?.visibility = if (bottomY > 0) View.VISIBLE else View.GONE
        }
    }
}
