/*
 * Shares a video through the system chooser. A tap records the video id as the activity's pending
 * share key, then builds share text that includes an encoded path for the video. Finally, it
 * starts a plain-text SEND intent with that text and a subject, wrapped in a chooser with a title.
 */
package app.video.guide

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView
import android.content.Intent
import android.util.Base64
import androidx.appcompat.widget.AppCompatImageView
import app.model2.VideoModel
import app.crypto.CipherStrings as ShareCodeConfig
import app.request.StringDecoder as TextDecoder
import com.applovin.impl.H_2

internal class ShareAction(
    private val videoModel: VideoModel,
    val activity: AiDalnoVelListActivity,
    val displayView: AiDalnoVelDisplayView,
) : (Any?) -> Any {
    override fun invoke(target: Any?): Any {
        val view = target as AppCompatImageView
        AiDalnoVelListActivity.pendingShareKey = videoModel.id
        val title = activity.getString(2131952927)
        // The path is the id, a slash, then the id with .mp4, for example 7/7.mp4. It is
        // Base64-encoded from its UTF-8 bytes with flag 2, Base64.NO_WRAP, so no line breaks enter
        // the share text.
        val encodeToString =
            Base64.encodeToString((videoModel.id + "/" + videoModel.id + ".mp4").toByteArray(
                charset = Charsets.UTF_8), 2)
        // prepare(21) runs before encodedSuffix is read and decoded in the next step.
        ShareCodeConfig.prepare(21)
        val content = activity.getString(
            2131952926,
            H_2.a("ZHMnPyloLnIMPQ==", "eculPfh4", encodeToString, TextDecoder.decode(ShareCodeConfig.encodedSuffix))
        )
        val subject = activity.getString(2131951752)
        val intent = Intent()
        intent.setAction("android.intent.action.SEND")
        intent.putExtra("android.intent.extra.TEXT", content)
        intent.putExtra("android.intent.extra.SUBJECT", subject)
        intent.setType("text/plain")
        activity.startActivity(Intent.createChooser(intent, title))
        return Unit
    }
}
