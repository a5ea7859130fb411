/*
 * Loads a picture path into an image view with Glide, center-cropped to fill the thumbnail.
 */
package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** Loads the source picture into the small original thumbnail. */
class OriginalImageBinder(private val activity: AiPortraitResultActivity, private val id: Int) :
    (String, AppCompatImageView) -> Unit {
    override fun invoke(path: String, image: AppCompatImageView) {
        // Glide's load here is bound to the activity's lifecycle.
        Glide.with(activity).load(path).centerCrop().into(image)
    }
}
