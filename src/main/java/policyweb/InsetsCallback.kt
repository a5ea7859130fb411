package policyweb

import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * For the edge-to-edge window (SDK 35+): pads the decor by the status and navigation bars so the
 * page is not drawn under them; the insets are passed on unchanged.
 */
class InsetsCallback(private val activity: PrivacyPolicyActivity) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 1 = status bars, 2 = navigation bars (WindowInsetsCompat.Type masks).
        val status = insets.getInsets(1)
        val navigation = insets.getInsets(2)
        v.setPadding(navigation.left, status.top, navigation.right, navigation.bottom)
        return insets
    }
}
