/*
 * Full-screen viewer for one result image. initView reads the image path from the intent extra
 * el_embt. applyEdgeToEdge verifies the signature, sets up the screen and top inset, makes the
 * title view finish the activity, and loads the path into a SuperImageView.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.view.View
import androidx.appcompat.widget.iv.SuperImageView
import androidx.appcompat.widget.iv.a_2
import app.device.setDebouncedClickListener
import app.photo.actions.ViewFinishAction
import screen.ScreenSetup
import security2.SignatureVerifier

open class ResultPicViewActivity : BaseActivity() {

    var imagePath: String? = null
    override fun getLayoutId(): Int {
        return 2131558486
    }

    override fun initView() {
        imagePath = intent.getStringExtra("el_embt")
    }

    override fun applyEdgeToEdge() {
        SignatureVerifier.verifySignature(this)
        ScreenSetup.setup(this)
        applyTopInset(2131362393)
        super.applyEdgeToEdge()
        val backView = findViewById<View>(R.id.tvTitle)
        backView.setDebouncedClickListener(delay = 0, action = ViewFinishAction(this))
        val ivOrigin = findViewById<SuperImageView>(R.id.editor_pic_origin)
        // Nothing loads if imagePath was not set before this runs or the image view is missing
        // from the layout.
        val path = imagePath
        if (path != null && ivOrigin != null) {
            val imgSrc = a_2.a_3.fromPath(path)
            ivOrigin.setImage(imgSrc)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
