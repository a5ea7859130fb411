/*
 * Guide page fragment that inflates its layout and sends the next button to the hosting half-off
 * guide; GuidePageTwo reuses it, changing only the layout.
 */
package ai.photo.enhancer.photoclear

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ai.photo.enhancer.photoclear.pages.d_iap.guide.IapAHalfOffGuideActivity

/** The half-off guide's first page: what the offer is; its button moves the guide on. */
open class GuidePageOne : Fragment() {
    /**
     * Any layout put here must contain btn_guide_next.
     */
    open val layoutId: Int get() = R.layout.fragment_iap_half_off_guide_one

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // findViewById is typed non-null here, so a layout without the button throws; under
        // another activity the tap does nothing.
        view.findViewById<View>(R.id.btn_guide_next).setOnClickListener {
            (activity as? IapAHalfOffGuideActivity)?.goNext()
        }
    }
}
