package actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.CropOptionTextView
import androidx.core.content.ContextCompat

/** Title colour of a crop option tab while it is not selected. */
class SelectedValueProvider(private val view: CropOptionTextView, private val id: Int) : () -> Int {
    override fun invoke(): Int = ContextCompat.getColor(view.context, R.color.text_white_50)
}
