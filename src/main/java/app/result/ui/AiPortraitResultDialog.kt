/*
 * Shows the AI portrait result as a bottom sheet that cannot be dragged closed, with before and
 * after groups, two face views and a loading state. setupViews must run first, because it looks up
 * the views, stores them in nullable fields and gives each clickable view its own action object
 * built from this dialog and a mode number. After that, the holder calls showResultViews to switch
 * from loading to the result, and bindFaceImages fills both face views from two-element lists.
 * Back presses and dismissals go out to the activity's listener and to PortraitDismissListener,
 * and show() sets the shown flag again each time.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.view.MelvoNorView

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group

import app.home.UserProcessImage
import app.result.ui.ViewClickAdapter
import app.sheet.BaseBottomSheetDialog
import app.editfilter.ClickDispatcher

/**
 * Every view field stays null until setupViews runs, and a lookup that finds nothing also leaves
 * it null, so each use goes through a safe call.
 */
class AiPortraitResultDialog(
    override val activity: AiPortraitResultActivity,
    val listener: AiPortraitResultActivity.PortraitDialogListener
) : BaseBottomSheetDialog(activity) {

    var closeButton: AppCompatImageView? = null
    var imageView: AppCompatImageView? = null
    var topPanel: View? = null
    var bottomPanel: View? = null
    var beforeGroup: Group? = null
    var afterGroup: Group? = null
    var hintGroup: Group? = null
    var beforeLabel: AppCompatTextView? = null
    var afterLabel: AppCompatTextView? = null
    var leftFaceView: MelvoNorView? = null
    var rightFaceView: MelvoNorView? = null
    var leftOverlay: View? = null
    var rightOverlay: View? = null
    var resultGroup: Group? = null
    var loadingGroup: Group? = null

    var finished = false
    /**
     * This starts true, and show() sets it back to true after each display, so code that reads it
     * later sees the value since the most recent show.
     */
    var shown = true

    override fun getLayoutRes(): Int {
        return 2131558516
    }

    override fun setupListeners() {
        // Swiping the sheet down does nothing, so it can only close through its buttons, back
        // handling or code calling dismiss.
        behavior.isDraggable = false
    }

    override fun setupViews() {
        closeButton = findViewById<AppCompatImageView>(2131362604)
        imageView = findViewById<AppCompatImageView>(2131362800)
        topPanel = findViewById<View>(2131364245)
        bottomPanel = findViewById<View>(2131364353)
        beforeGroup = findViewById(2131362456)
        afterGroup = findViewById(2131362454)
        hintGroup = findViewById(2131362460)
        beforeLabel = findViewById<AppCompatTextView>(2131364063)
        afterLabel = findViewById<AppCompatTextView>(2131364061)

        findViewById<AppCompatTextView>(2131363672)
        leftFaceView = findViewById(2131364282)
        rightFaceView = findViewById(2131364283)
        leftOverlay = findViewById<View>(2131362134)
        rightOverlay = findViewById<View>(2131362160)

        findViewById<AppCompatTextView>(2131364014)
        resultGroup = findViewById(2131362457)
        loadingGroup = findViewById(2131362455)

        // The close button is the only view here wired with a plain click listener instead of the
        // debounced ClickDispatcher wrapper.
        closeButton?.setOnClickListener(ViewClickAdapter(this, 1))

        topPanel?.let {
            // Each panel gets a separate action object that holds this dialog with mode 0, so its
            // handler can reach the dialog's fields and listener.
            ClickDispatcher.setDebouncedClickListener(it, 0L, DeferredAction2(this, 0), 3)
        }
        bottomPanel?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, BottomPanelClickAction(this, 0), 3)
        }
        findViewById<View>(2131364246)?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, TopPanelSecondaryClickAction(this, 0), 3)
        }
        findViewById<View>(2131364354)?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, BottomPanelSecondaryClickAction(this, 0), 3)
        }

        // Dismissal is handed to PortraitDismissListener, which receives this dialog.
        setOnDismissListener(PortraitDismissListener(this))

        // Both face views are flagged before their click handlers are attached.
        leftFaceView?.setWaitReplace(true)
        rightFaceView?.setWaitReplace(true)

        leftFaceView?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, LeftFaceClickAction(this, 0), 3)
        }
        rightFaceView?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, RightFaceClickAction(this, 0), 3)
        }
    }

    override fun onBackPressed() {
        // The base class handles the back press before the listener's onBack is called.
        super.onBackPressed()
        listener.onBack()
    }

    /**
     * Shows the before group, after label and result group (0 is View.VISIBLE) and hides the after
     * group and the loading group (8 is View.GONE); any view not found is skipped.
     */
    fun showResultViews() {
        beforeGroup?.setVisibility(0)
        afterLabel?.setVisibility(0)
        afterGroup?.setVisibility(8)
        resultGroup?.setVisibility(0)
        loadingGroup?.setVisibility(8)
    }

    /**
     * Each list must have exactly two items, and the two checks are independent. For example, two
     * URLs and one face image still set both thumbnail URLs but leave both crops unchanged. Item 0
     * always goes to the left face view and item 1 to the right.
     */
    fun bindFaceImages(thumbnailUrls: List<String>, faceImages: List<UserProcessImage>) {
        if (thumbnailUrls.size == 2) {
            leftFaceView?.leftImageUrl = thumbnailUrls[0]
            rightFaceView?.leftImageUrl = thumbnailUrls[1]
        }
        if (faceImages.size == 2) {
            leftFaceView?.let {
                MelvoNorView.applySelectValue(it, faceImages[0].faceCropPath)
            }
            rightFaceView?.let {
                MelvoNorView.applySelectValue(it, faceImages[1].faceCropPath)
            }
        }
    }

    override fun show() {
        super.show()
        shown = true
    }
}
