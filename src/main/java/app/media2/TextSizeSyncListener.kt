/*
 * A one-shot layout listener that gives the title and the subtitle the smaller of their two text
 * sizes, then unregisters itself.
 */
package app.media2

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import android.view.ViewTreeObserver

class TextSizeSyncListener(val titleView: AppCompatTextView, val subtitleView: AppCompatTextView, val minTextSize: Int, i: Int) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val textSize = this.titleView.textSize
        val minTextSize = Math.min(textSize, subtitleView.textSize)
        // Below the minTextSize floor, both sizes stay untouched. Otherwise autosizing is turned
        // off first, so the pixel size set next is kept. For example, sizes of 48 and 40 with a
        // floor of 36 become 40 for both.
        if (minTextSize >= this.minTextSize) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(titleView, 0)
            titleView.setTextSize(0, minTextSize)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(subtitleView, 0)
            subtitleView.setTextSize(0, minTextSize)
        }
        val viewTreeObserver = subtitleView.viewTreeObserver
        // The listener is removed after the first callback, whichever branch ran.
        viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }
}
