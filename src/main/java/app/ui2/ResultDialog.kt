/*
 * Shows a non-draggable bottom sheet for a video-processing result, marked secure against screen
 * capture. `setupListeners` binds the result group, the loading group and the permission label,
 * and attaches the cancel, view and play handlers plus a dismiss listener. `showLoadedState` swaps
 * the loading group for the result group and label.
 */
package app.ui2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.device.setDebouncedClickListener
import filterui.AnyValueHolder
import app.result.ui.ActionDispatcher
import app.result.ui.ViewEventHandler2
import app.sheet.BaseBottomSheetDialog

class ResultDialog(
    activity: Activity,
    @JvmField val listener: AnyValueHolder
) :
    BaseBottomSheetDialog(activity) {
    override fun getLayoutRes(): Int = R.layout.dialog_video_processing_result
    private val activity21: Activity
    var groupOne: Group? = null
    var groupTwo: Group? = null
    var label: AppCompatTextView? = null

    init {
        this.activity21 = activity
    }

    override fun setupViews() {
        // With dragging off, the sheet cannot be swiped closed and must be closed through its
        // controls or back.
        behavior.isDraggable = false
        SharedInstance.InstanceProvider.getInstance()
        // FLAG_SECURE blocks screenshots and shows the window blank in the recent-apps list.
        getWindow()?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun setupListeners() {
        groupOne = findViewById(R.id.result_view)
        groupTwo = findViewById(R.id.loading)
        val permission = findViewById<Group>(R.id.permission_required)
        label = findViewById(R.id.adjust_permission_label)
        // Cancel uses a plain click listener, while the view and play buttons go through the
        // debounced helper.
        findViewById<View>(R.id.cancel)?.setOnClickListener(ClickListener(this, 0))
        findViewById<View>(R.id.view_video_result)
            ?.setDebouncedClickListener(ViewEventHandler2(this, 1))
        findViewById<View>(R.id.play_video)
            ?.setDebouncedClickListener(ActionDispatcher(this, 1))
        setOnDismissListener(DismissListener(this))

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Call this once the result is ready; before that, the loading group is the visible state.
     */
    fun showLoadedState() {
        groupOne?.visibility = View.VISIBLE
        label?.visibility = View.VISIBLE
        groupTwo?.visibility = View.GONE
    }


    override fun show() {
        super.show()
    }
}
