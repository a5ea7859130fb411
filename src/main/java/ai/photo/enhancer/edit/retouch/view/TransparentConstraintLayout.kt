package ai.photo.enhancer.edit.retouch.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * ConstraintLayout that never intercepts or consumes touch events itself;
 * touches are still dispatched to its children.
 */
class TransparentConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Never intercepts, so children always receive touches first.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    /**
     * Returning false lets touches no child handles pass to views beneath this layout.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
