/*
 * Handles two clicks, chosen by kind. Kind 0, on the result-share activity, runs a
 * signing-certificate check and then asks the activity to run its "resultback" action after an ad.
 * Any other kind forwards the click to a language hint view's selection listener. Both import
 * aliases name the same SignatureVerifier, so verifySignature, getSignature and fail are all calls
 * on that one object. A mismatch or an exception calls fail, and the code shown here then still
 * goes on to runAfterAd.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.a_splash.language.LanguageHintView
import android.view.KeyEvent
import android.view.View
import app.security.SignatureVerifier as ActivityHelper
import app.security.SignatureVerifier as SignatureChecker

public class ClickHandler(
    private val target: KeyEvent.Callback,
    private val kind: Int
) : View.OnClickListener {

    public override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as NewResultShareActivity).let { activity ->
                    ActivityHelper.verifySignature(activity)
                    // Compares a slice of the signing certificate with the expected value
                    try {
                        val certificate = SignatureChecker.getSignature(activity)
                        val expectedText = "e205669657731143012060355040a13"
                        // Takes characters 515 through 545, which is 31 characters, the same
                        // length as the expected text. A certificate string shorter than 546
                        // characters throws, and the catch turns that into fail.
                        val slice = certificate.substring(515, 546)
                        val actualBytes = slice.toByteArray(Charsets.UTF_8)
                        val expectedBytes = expectedText.toByteArray(Charsets.UTF_8)
                        // The parity of the clock picks the check: an odd millisecond count
                        // compares every byte, and an even one compares only a random-length
                        // prefix.
                        val even = System.currentTimeMillis() % 2L == 0L
                        val fullCheck = !even
                        if (fullCheck) {
                            if (!expectedBytes.contentEquals(actualBytes)) {
                                SignatureChecker.fail()
                            }
                        } else {
                            var mismatch = false
                            // nextInt(0, size / 2) gives n in [0, size/2), and the inclusive range
                            // reads bytes 0..n. For the 31-byte slice, size/2 is 15, so 1 to 15
                            // leading bytes are compared.
                            for (i in 0..SignatureChecker.random.nextInt(0, actualBytes.size / 2)) {
                                if (actualBytes[i] != expectedBytes[i]) {
                                    mismatch = true
                                    break
                                }
                            }
                            if (mismatch) {
                                SignatureChecker.fail()
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception, such as a certificate that is too short, is printed and
                        // counted as a failure.
                        e.printStackTrace()
                        SignatureChecker.fail()
                    }
                    // Runs after the check whatever its outcome, passing ActivityActionFunction
                    // with kind 0 as the action.
                    activity.runAfterAd(
                        "resultback",
                        ActivityActionFunction(activity, 0)
                    )
                }
            }

            else -> {
                val hint = target as LanguageHintView
                val listener = hint.onLanSelectListener
                // If no listener is set, the click does nothing.
                if (listener != null) listener.onSelected()
            }
        }
    }
}
