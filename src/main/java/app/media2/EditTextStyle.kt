/*
 * Adds extension helpers for text fields and text views. The font switch shares one Ref per field
 * between its first call and its watcher, so updateTypeface only changes the font when the field
 * flips between empty and non-empty. Hints get a single leading space, and a text view's width is
 * shrunk to its widest laid-out line.
 */
package app.media2

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import kotlin.jvm.internal.Ref

fun AppCompatEditText.applyAutoFontSwitch() {
    val primaryTypeface: Typeface? = ResourcesCompat.getFont(context, 2131296260)
    val secondaryTypeface: Typeface? = ResourcesCompat.getFont(context, 2131296259)

    // The Ref starts as null, which never equals a Boolean, so the first updateTypeface call
    // always applies a font.
    val lastEmpty = Ref.ObjectRef<Boolean>()
    this.includeFontPadding = false

    updateTypeface(this, lastEmpty, primaryTypeface, secondaryTypeface)
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            updateTypeface(this@applyAutoFontSwitch, lastEmpty, primaryTypeface, secondaryTypeface)
        }
    })
}

fun updateTypeface(text: AppCompatEditText, ref: Ref.ObjectRef<Boolean>, typeface: android.graphics.Typeface?, typeface1: android.graphics.Typeface?) {
    val s = text.text
    val isEmpty = s == null || s.length == 0
    // This returns early while the emptiness is unchanged, so typing further characters does not
    // reset the typeface on each keystroke.
    if (isEmpty == ref.element) {
        return
    }
    ref.element = isEmpty
    val t: Typeface? = if (isEmpty) typeface else typeface1
    // The Ref is already updated at this point, so a missing font leaves the previous typeface in
    // place until the next flip.
    if (t == null) return
    text.setTypeface(t)
}

fun AppCompatEditText.addHintLeadingSpace() {
    hint?.let {
        val hintStr = it.toString()
        // A hint that already starts with a space is left alone, so repeated calls add only one
        // space; a null hint is skipped entirely.
        if (hintStr.startsWith(" ", false)) return
        this.hint = " $hintStr"
    }
}

/**
 * 使宽度适配内容
 */
fun AppCompatTextView.fitWidthToText(maxWidth: Int) {
    // Before the first layout pass there is no layout, so nothing changes.
    val layout = this.layout ?: return
    var textWidth = 0f
    for (i in 0 until layout.lineCount) {
        val lineWidth = layout.getLineWidth(i)
        textWidth = Math.max(textWidth, lineWidth)
    }
    val fitWidth = (textWidth + this.paddingLeft + this.paddingRight).toInt()
    // For example, a widest line of 180.4 px with 10 px padding on each side gives fitWidth 200;
    // with maxWidth 150, w becomes 151.
    val w = Math.min(fitWidth, maxWidth) + 1
    if (this.width != w) {
        val params = this.layoutParams
        params.width = w
        layoutParams = params
        requestLayout()
        post(LayoutRunnable())
    }
}
