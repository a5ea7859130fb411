/*
 * Blocks the calling thread while Glide fetches the current item's WebP URL into a file at
 * original size.
 */
package ai.photo.enhancer.photoclear

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import java.io.File

internal class HomeGuideFileLambda(private val activity: EntranceMainActivity) {
    fun load(): File {
        return Glide.with(activity)
            .asFile()
            .load(activity.currentItem?.buildWebpUrl())
            .dontTransform()
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .get()
    }
}
