package callbacks

import ai.photo.enhancer.photoclear.debug.lan.DebugNewPhotoListActivity
import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref
import model.PhotoItem

/** Calls [function] with what the observed LiveData gives. */
class ObserverAdapter(private val function: Function1<Any?, Any?>, val index: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}

/** Hands a new photo list to the page's grid. */
class PhotoListCallback(private val activity: DebugNewPhotoListActivity) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(list: Any?): Any? {
        activity.adapter.submit((list as? List<PhotoItem>).orEmpty())
        return Unit
    }
}

/**
 * Posted to the page's window: runs [function] with the room the sheet has below the effect
 * card (the sheet's parent height less the card's bottom).
 */
class InvokeRunnable(private val activity: DebugNewPhotoListActivity, private val function: Function1<Any?, Any?>, val index: Int) : Runnable {
    override fun run() {
        val parent = activity.bottomSheetLayout
        val card = activity.enhancePicView
        val room = if (parent != null && card != null) (parent.height - card.bottom).coerceAtLeast(0) else 0
        function.invoke(room.toFloat())
    }
}

/** Once the photos are shown: brings the sheet up (collapsed) or hides it. */
class ListStateCallback(private val activity: DebugNewPhotoListActivity, private val show: Boolean) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        activity.bottomSheetBehavior?.state = if (show) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_HIDDEN
        return Unit
    }
}

/** Each photo takes one of the grid's columns. */
class PhotoSpanSizeLookup(private val activity: DebugNewPhotoListActivity, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = 1
}

/** Follows the sheet: keeps its offset and shrinks the effect card as the sheet rises over it. */
class SheetStateCallback(private val activity: DebugNewPhotoListActivity, private val offset: Ref.FloatRef) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {}

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        offset.element = slideOffset
        activity.slideOffset = slideOffset
        val scale = 1.0f - 0.2f * slideOffset.coerceIn(0f, 1f)
        activity.enhancePicView?.scaleX = scale
        activity.enhancePicView?.scaleY = scale
    }
}

/** After the toolbar is laid out: the sheet opens no higher than the toolbar's bottom. */
class ViewRunnable(private val activity: DebugNewPhotoListActivity, private val toolbar: View, val index: Int) : Runnable {
    override fun run() {
        activity.bottomSheetBehavior?.expandedOffset = toolbar.bottom
    }
}

/** The page's opening dialog: its confirm has the page ask for the photo permission and load. */
class DialogCallback(private val activity: DebugNewPhotoListActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.getViewModel().loadWithActivity(activity)
        }
        dialog.dismiss()
    }
}
