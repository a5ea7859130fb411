/*
 * Serves as a shared animator listener whose id chooses both the target type and the action. Id 0
 * expects a SmartRefreshLayout and acts only when the animation ends. Id 1 expects a HomeFragment
 * and clears its titleAnimator on cancel or on end. Any other id takes the HomeFragment path on
 * end. Passing a target that does not match its id fails with a ClassCastException.
 */
package app.refresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.home.HomeFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

class RefreshAnimatorListener(val target: Any, val id: Int) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator?) {
        when (id) {
            1 -> {
                val homeFragment = (target as HomeFragment)
                homeFragment.titleAnimator = null
            }

            else -> {
                super.onAnimationCancel(animation)
            }
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        when (id) {
            0 -> {
                val layout = (target as SmartRefreshLayout)
                // An animation with zero duration returns here and leaves the layout untouched.
                if (animation != null && animation.duration == 0L) {
                    return
                }
                layout.K0 = null
                // When s0 is set, w0.c receives ReleaseToLoad unless x0 already holds it, and
                // setStateLoading(false) follows; otherwise w0.c receives None.
                if (layout.s0 != null) {
                    if (layout.x0 != RefreshState.ReleaseToLoad) {
                        layout.w0.c(RefreshState.ReleaseToLoad)
                    }
                    layout.setStateLoading(false)
                } else {
                    layout.w0.c(RefreshState.None)
                }
            }

            else -> {
                val homeFragment = (target as HomeFragment)
                homeFragment.titleAnimator = null
            }
        }
    }
}
