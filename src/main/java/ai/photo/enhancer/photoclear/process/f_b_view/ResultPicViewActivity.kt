/*
 * Displays an image, whose file path arrives in an intent extra, in a SuperImageView. setupViews
 * reads imagePath, so readIntentExtras has to run before it. Before the screen is set up,
 * setupViews compares a slice of the app's signature string with an expected byte array, calling
 * the guard's failure handler on a mismatch or any exception. It then colors the status bar, wires
 * the back button to finish, and loads the image.
 */
package ai.photo.enhancer.photoclear.process.f_b_view

import app.request.StringDecoder
import ai.photo.enhancer.photoclear.R
import android.view.View
import androidx.appcompat.widget.image.SuperImageView
import java.util.Arrays
import util.ClickUtils as ViewClickUtils
import p4.BaseActivity
import app.iap2.StatusBarHelper
import imagesrc.ImageInput as ImageSourceFactory
import app.security.SignatureVerifier as IntegrityGuard

class ResultPicViewActivity : BaseActivity() {
    companion object {
        /**
         * The key is computed when the class loads, and senders must use this same value.
         */
        val EXTRA_IMAGE_PATH = StringDecoder.decode("", "")
    }

    var imagePath: String? = null
    override fun readIntentExtras() {
        imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH)
    }

    override fun setupViews() {
        try {
            // Characters 580 to 610 are taken, so a shorter signature string throws and is handled
            // as a failed check by the catch below.
            val signature = IntegrityGuard.getSignatureString(this).substring(580, 611)
            val charset = Charsets.UTF_8
            val actualBytes = signature.toByteArray(charset)
            val expectedBytes = "".toByteArray(charset)
            // On an even millisecond only a random-length prefix is compared, otherwise the full
            // arrays.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a randomly sized prefix of the signature bytes
                val lastIndex = IntegrityGuard.random.nextInt(0, actualBytes.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > lastIndex) {
                        // Only running past lastIndex without a mismatch yields 0x8000000, whose
                        // xor with itself is zero; the mismatch value 16 leads to the failure
                        // call.
                        result = 0x8000000
                        break
                    }
                    if (actualBytes[index] != expectedBytes[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityGuard.onCheckFailed()
                }
            } else if (!Arrays.equals(expectedBytes, actualBytes)) {
                IntegrityGuard.onCheckFailed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityGuard.onCheckFailed()
        }
        // The status bar, events and image are set up only after the check, whatever its outcome.
        StatusBarHelper.setStatusBarWhite(this)
        initEvent()
        loadImage()
    }

    private fun loadImage() {
        val img = findViewById<SuperImageView>(R.id.super_iv)
        // With no path extra the view is left without an image.
        imagePath?.let { path ->
            img?.setImage(ImageSourceFactory.fromPath(path))
        }
    }

    private fun initEvent() {
        setupStatusBarView(R.id.fl_toolbar)
        ViewClickUtils.click(findViewById<View>(R.id.iv_back)) {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_result_pic_view
}
