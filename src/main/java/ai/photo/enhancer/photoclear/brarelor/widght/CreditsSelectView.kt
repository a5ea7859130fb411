package ai.photo.enhancer.photoclear.brarelor.widght

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** One credit-pack tier in the credits sheet; its selected state drives the tier's highlight. */
class CreditsSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    fun setSelectedState(selected: Boolean) {
        isSelected = selected
    }
}
