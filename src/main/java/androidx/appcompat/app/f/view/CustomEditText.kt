/*
 * An EditText that passes each selection change on to a single optional listener, so outside code
 * can react when the cursor or selected range moves.
 */
package androidx.appcompat.app.f.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class CustomEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {
    @JvmField
    var listener: SelectionListener? = null
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // The safe call skips notification whenever no listener has been set.
        listener?.onSelectionChanged2()
    }

    fun setOnSelectionChangedListener(listener: SelectionListener) {
        this.listener = listener
    }

    interface SelectionListener {
        fun onSelectionChanged2()
    }


}
