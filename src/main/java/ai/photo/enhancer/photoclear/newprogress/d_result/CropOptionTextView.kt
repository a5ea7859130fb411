/*
 * A selectable option item that inflates a title and indicator layout into itself and sets the
 * title from the first styled attribute. On selection it swaps the title colour and shows or hides
 * the indicator.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.ui.actions.ResultValueProvider
import actions.SelectedValueProvider
import home.StyleableAttrs

class CropOptionTextView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {
    private var text: String = ""

    /**
     * Both colours are lazy, so they are resolved on first use in setSelected rather than at
     * construction.
     */
    private val selectedTextColor: Int by lazy { ResultValueProvider(this, 0).invoke() as Int }

    private val unSelectTextColor: Int by lazy(SelectedValueProvider(this, 0))

    private val rootView: View?
    private val titleView: AppCompatTextView?
    private val indicatorView: View?

    init {
        // With this view as root, the inflated layout is attached here and the inflater returns
        // this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_result_option_item, this)
        titleView = rootView?.findViewById(R.id.title)
        indicatorView = rootView?.findViewById(R.id.indicator)
        if (attrs != null) {
            val obtainStyledAttributes =
                context.obtainStyledAttributes(attrs, StyleableAttrs.cropOptionTextView, 0, 0)
            text = obtainStyledAttributes.getString(0) ?: ""

            obtainStyledAttributes.recycle()
        }
        titleView?.text = text
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        val indicatorView = indicatorView
        val titleView = titleView
        if (selected) {
            titleView?.setTextColor(selectedTextColor)
            indicatorView?.visibility = VISIBLE
        } else {
            titleView?.setTextColor(unSelectTextColor)
            // INVISIBLE rather than GONE keeps the indicator's space, so selection does not shift
            // the layout.
            indicatorView?.visibility = INVISIBLE
        }
    }
}
