/*
 * Restores a ChildViewHolder's wrap-content width and full alpha when its width animation ends;
 * the other callbacks do nothing.
 */
package app.editor.model

import android.animation.Animator

class ItemAnimationEndListener(
    private val holder: ChildAdapter.ChildViewHolder
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        holder.resetWidth()
        holder.resetAlpha()
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
