/*
 * Click listener that, only when FaceStyleProcessingHelper allows processing, logs the avatar
 * generate event through the PrefStore and starts SelectActivity with the value 300. Otherwise the
 * click does nothing.
 */
package avatar.queue

import ai.photo.enhancer.photoclear.avatar.a_select.SelectActivity
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.facestyle.FaceStyleProcessingHelper

class AvatarGenerateClick(
    private val owner: PrefStore,
    private val activity: FragmentActivity
) : Function1<View, Unit> {
    override fun invoke(v: View) {
        if (FaceStyleProcessingHelper.isProcessingAllowed()) {
            owner.logAvatarEvent("a_avatar_line_generate")
            SelectActivity.Launcher.start(activity, 300)
        }
    }
}
