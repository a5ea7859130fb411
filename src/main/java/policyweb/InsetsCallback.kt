package policyweb

import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import android.view.View
import E3.B_2
import E3.y0_2

/**
 * For the edge-to-edge window (SDK 35+): pads the decor by the status and navigation bars so the
 * page is not drawn under them; the insets are passed on unchanged.
 */
class InsetsCallback(private val activity: PrivacyPolicyActivity) : B_2 {
    override fun b(v: View, insets: y0_2): y0_2 {
        // 1 = status bars, 2 = navigation bars (WindowInsetsCompat.Type masks).
        val status = insets.a.f(1)
        val navigation = insets.a.f(2)
        v.setPadding(navigation.a, status.b, navigation.c, navigation.d)
        return insets
    }
}
