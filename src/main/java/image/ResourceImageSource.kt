package image

import android.net.Uri
import androidx.appcompat.widget.iv.a_2
import app.context.AppContextHolder

/** A SuperImageView source that reads a drawable of the app by its id. */
class ResourceImageSource(resId: Int) :
    a_2(Uri.parse("android.resource://" + (AppContextHolder.context?.packageName ?: "ai.photo.enhancer.photoclear") + "/" + resId))
