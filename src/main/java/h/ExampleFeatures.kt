/*
 * Click and animation listeners of the example result page, each choosing its branch by a kind
 * fixed at construction. Feature buttons go through openFeature, which logs the chosen type and
 * then starts the preview page with that same type. The home branch starts the main screen and
 * finishes this page, the select bar opens the album with the page's filterType, and the scale
 * listener applies one animated value to both axes.
 */
package h

import ai.photo.enhancer.photoclear.example.ExamplePreviewActivity
import ai.photo.enhancer.photoclear.example.ExampleResultActivity
import android.animation.ValueAnimator
import android.view.View
import app.helper.MainActivityLauncher

/** Opens the sample of another feature from the example result page, after logging the pick. */
internal fun openFeature(activity: ExampleResultActivity, type: Int) {
    activity.logFilterResult(type)
    ExamplePreviewActivity.start(activity, type)
}

/** Enhance (0), HD (1), home (2). */
class PreviewViewModel(private val activity: ExampleResultActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 0 or 1 takes the home branch, not just 2.
        when (kind) {
            0 -> openFeature(activity, 1023341)
            1 -> openFeature(activity, 3632424)
            else -> {
                MainActivityLauncher.start(activity, null)
                activity.finish()
            }
        }
    }
}

/** Cartoon (0), descratch (1). */
class FeatureClickListener(private val activity: ExampleResultActivity, private val kind: Int) : View.OnClickListener {
    /**
     * Every kind other than 0 opens the second feature.
     */
    override fun onClick(view: View) = openFeature(activity, if (kind == 0) 11431230 else 4331414)
}

/** Beautify (0), restore (1). */
class CustomTypefaceSpan(private val activity: ExampleResultActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = openFeature(activity, if (kind == 0) 2134523 else 5343125)
}

/** Colorize (0); the select-photo bar (1) opens the album for the page's own type. */
class SelectClickListener(private val activity: ExampleResultActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            openFeature(activity, 9434123)
        } else {
            val intent = android.content.Intent(activity, ai.photo.enhancer.photoclear.RPhotoList::class.java)
            // Sends the page's own filterType, where the feature buttons send a fixed type.
            n.IntentHelper.putExtra(intent, activity.filterType)
            activity.startActivity(intent)
        }
    }
}

/** The select-photo bar's pulse: scales it with the animator's value. */
class ScaleUpdateListener(private val activity: ExampleResultActivity, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values; an Int animator would make this cast throw.
        val scale = animation.animatedValue as Float
        // With no select layout the frame changes nothing; both axes get one value, so 1.05
        // enlarges the bar 5% each way.
        activity.selectImageLayout?.scaleX = scale
        activity.selectImageLayout?.scaleY = scale
    }
}
