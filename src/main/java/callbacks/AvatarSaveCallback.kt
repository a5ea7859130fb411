package callbacks

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import androidx.lifecycle.lifecycleScope
import app.share.ShareUtil
import kotlinx.coroutines.launch
import java.io.File

/**
 * The style result screen's save: the shown result's local file is copied to the gallery. Runs
 * behind AvatarStyleResultActivity.runIfReady, so the file is already on the device.
 */
class AvatarSaveCallback(private val activity: AvatarStyleResultActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val path = activity.viewModel.findMatchingItem()?.model?.pathUrl
        // A missing path or a file that is gone saves nothing.
        if (path.isNullOrEmpty()) return
        val file = File(path)
        if (!file.exists()) return
        activity.lifecycleScope.launch { ShareUtil.saveImageToGallery(activity, file, null) }
    }
}
