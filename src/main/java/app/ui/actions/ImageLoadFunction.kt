/*
 * Acts as a two-argument callback whose argument order depends on the action code: action 0 takes
 * (url, image view) and loads the picture with Glide, any other code takes (image view, model) and
 * starts LoadBackgroundPicture as a coroutine. The activity is cast to the screen each branch
 * expects, so a different screen throws ClassCastException.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import androidx.appcompat.widget.AppCompatImageView
import app.concurrent.IoScheduler
import app.device.ScreenUtils
import app.functional.CoroutineLauncher
import app.lifecycle.LifecycleScopes
import app.process2.LoadBackgroundPicture
import app.transform.CornerRadiusTransform
import app.transform.SkipMemoryCacheOption

/**
 * Two-argument callback that loads a picture into an image view; [action] selects the screen.
 */
class ImageLoadFunction(val activity: BaseActivity, val action: Int) : (Any?, Any?) -> Any?  {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(action) {
            0 -> {
                val pictureUrl = p1 as String
                val targetView = p2 as AppCompatImageView
                val activity = this.activity as AiPortraitResultActivity
                // Skips the memory cache and rounds the corners by 19 dp, converted to pixels for
                // this screen's density.
                val requestBuilder = com.bumptech.glide.Glide.with(activity).load(pictureUrl).transform(SkipMemoryCacheOption(), CornerRadiusTransform(ScreenUtils.dpToPx(activity, 19F)))
                return requestBuilder.into(targetView)
            }
            else -> {
                val it = p1 as AppCompatImageView
                val model = p2 as String
                val activity = this.activity as NewProcessActivity
                // Launched in the activity's lifecycle scope on the IO scheduler, so the load
                // belongs to that activity's lifecycle.
                val scope = LifecycleScopes.scopeOf(activity)
                return CoroutineLauncher.launch(scope, IoScheduler.instance, null, LoadBackgroundPicture(activity, model, it, null), 2)
            }
        }
    }
}
