/*
 * Measures a view on each global layout pass, adding its bottom margin when it has margin params,
 * and pushes that height to the activity view model's padding LiveData.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

class ActivityLayoutListener(
    private val view: View,
    private val heightRef: Ref.ObjectRef<Int>,
    private val activity: SelectPhotoActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // 获取view的实际高度（含底部外边距）
        val sheetHeight = view.run {
            height + ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        }
        // The ref starts null, so the first pass always publishes; after that a value goes out
        // only on change, e.g. 600 then 600 sends nothing.
        if (heightRef.element == null || sheetHeight != heightRef.element) {
            heightRef.element = sheetHeight
            activity.viewModel?.paddingLiveData?.setValue(sheetHeight)
        }
    }
}
