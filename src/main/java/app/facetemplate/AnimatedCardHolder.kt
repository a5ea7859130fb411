/*
 * Runs a card whose Lottie animation sits under a separate Lottie loading view, and plays, pauses
 * and restarts that animation for the list. bind loads a new animation and preloads an image only
 * when the animation id changes, clearing state through reset2 first. loadListener, called by the
 * image preloader, can swap the loading view for the shown view. start, pause, reset and onResume
 * share the playing flag, which also decides when repeatListener is attached, so loops report
 * onRepeat only while playing.
 */
package app.facetemplate

import android.animation.Animator
import android.view.View
import app.callbacks5.SwitchedBannerProvider
import app.util.hideAnimation
import app.util.showAnimation
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Priority
import app.media2.ImageLoader as ImagePreloader

open class AnimatedCardHolder(
    view: View,
    val showView: LottieAnimationView,
    val loadingView: LottieAnimationView,
    onRepeat: SwitchedBannerProvider?,
    val stateListener: PlayErrorResumeAction?,

    ) : BaseHolder(view), ActivatableHolder {

    var hasFailed = false
    var playing = false
    var idle = true
    var currentId = ""
    var currentUrl: String? = ""

    open fun onShown() {

    }

    open fun onLoading() {

    }

    /**
     * Hooks failure and load listeners onto the shown view, and passes a composition already set
     * on the view to the loaded listener right away.
     */
    init {
        val holder = this
        showView.setFailureListener(LottieFailureListener(holder))
        val task = LottieLoadedListener(holder)
        val removeTask = showView.composition
        if (removeTask != null) {
            task.onCompositionLoaded(removeTask)
        }
        showView.addLottieOnCompositionLoadedListener(task)
    }

    val repeatListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
            onRepeat?.invoke()
        }

    }

    /**
     * Removing repeatListener here pairs with start adding it, so the listener is attached at most
     * once and no repeats are reported while paused.
     */
    override fun pause() {
        if (playing) {
            playing = false
            showView.removeAnimatorListener(repeatListener)
            showView.pauseAnimation()
        }
    }


    /**
     * Restarts from frame 0 only while playing; a paused card stays paused.
     */
    override fun reset() {
        if (playing) {
            showView.setProgress(0f)
            showView.playAnimation()
        }
    }

    override fun start() {
        if (playing) return
        playing = true
        showView.addAnimatorListener(repeatListener)
        showView.setProgress(0f)
        showView.playAnimation()
    }


    val canShow: Boolean
        get() = idle || !hasFailed


    /**
     * Clearing currentId makes the next bind treat any id as new and reload.
     */
    fun reset2() {
        currentId = ""
        currentUrl = ""
        hasFailed = false
        idle = true
        loadingView.showAnimation()
        showView.hideAnimation()
        showView.visibility = View.INVISIBLE
        onLoading()
    }


    /**
     * Callbacks whose URL no longer matches currentUrl, as after a rebind, are ignored.
     */
    val loadListener: (Boolean, Any?) -> Unit = { success: Boolean, arg: Any? ->
        if (currentUrl == arg && success) {
            hasFailed = true
            if (!idle) {
                loadingView.hideAnimation()
                showView.showAnimation()
                onShown()
            }
        }
    }

    fun bind(
        animationId: String, animationUrl: String?, loadUrl: String?, placeHolder: Int?
    ) {
        // For the same id the animation is just played again, with no reset or reload.
        val samePreview = currentId == animationId
        if (!samePreview) {
            reset2()
            currentUrl = loadUrl
            currentId = animationId
            if (loadUrl.isNullOrEmpty()) {
                hasFailed = true
            } else {
                ImagePreloader.loadImage(
                    showView.context, loadUrl, Priority.NORMAL,
                    placeHolder, loadListener
                )
            }
            if (!animationUrl.isNullOrEmpty()) {
                loadingView.showAnimation()
                showView.pauseAnimation()
                showView.setAnimationFromUrl(animationUrl)
            }
        } else {
            showView.playAnimation()
        }
    }

    /**
     * After pause, playing is false, so this restarts from frame 0 through start; resumeAnimation
     * runs only when playing is still set.
     */
    override fun onResume() {
        if (playing) {
            showView.resumeAnimation()
        } else {
            start()
        }
    }
}
