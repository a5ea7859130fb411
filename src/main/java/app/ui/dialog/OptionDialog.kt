/*
 * Bottom sheet that shows the editor prompt layout. Tapping its get view hands off to ClickHandler
 * with kind 0, which calls onSelected and then dismiss.
 */
package app.ui.dialog

import ai.photo.enhancer.photoclear.R
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.sheet.BaseBottomSheetDialog

class OptionDialog(
    activity: FragmentActivity,
    val listener: Listener?
) : BaseBottomSheetDialog(activity) {

    companion object{
        const val ZERO_VALUE = 0
    }

    @Override
    override fun dismiss() {
        // Each dismissal also reaches the listener, including the one ClickHandler makes after
        // onSelected, so onSelected is followed by listener.dismiss.
        super.dismiss()
        listener?.dismiss()
    }

    @Override
    override fun getLayoutRes():Int = R.layout.dialog_get_editor
    @Override
    override fun setupViews() {

    }

    @Override
    override fun setupListeners() {
        val getEnhancedPictures = findViewById<AppCompatTextView?>(R.id.get)
        getEnhancedPictures?.setOnClickListener(ClickHandler(this, ZERO_VALUE))
    }

    interface Listener{
        fun onSelected()
        fun dismiss()
    }
}
