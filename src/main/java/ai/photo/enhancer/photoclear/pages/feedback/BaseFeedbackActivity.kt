/*
 * Runs a feedback screen where the user writes a description, picks reasons, attaches up to four
 * photos and chooses a five-step rating; subclasses supply the mode, the file-provider authority,
 * sending and clearing. All view lookup and listener wiring happens in applyEdgeToEdge, which also
 * logs the result paths of the most recently started task across four data repositories. Typing,
 * photo changes and rating taps feed shared fields (photoPaths, textEdited, clickedSend) that
 * updateSubmitState and finishWithResult read. Form contents, reason selections, the camera Uri
 * and list scroll states go into the instance-state bundle and come back through
 * onRestoreInstanceState and onResume.
 */
package ai.photo.enhancer.photoclear.pages.feedback

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.feedback.view.CustomEditText

import app.feedback.FeedbackForm
import app.feedback.FeedbackPanel
import clicks.ResultClickListener
import app.enhancer.data.AiPortraitDataRepo
import app.enhancer.data.BeautifyDataRepo
import app.enhancer.data.ColorizeDataRepo
import app.enhancer.data.EnhancerDataRepo
import app.feedback.dialog.ActionClickListener
import feedbackconfig.FeedbackHelper
import feedbackui.Cleanup
import feedbackui.CloseClickListener
import feedbackui.EmptyHintClickListener
import feedbackui.FirstRatingClickListener
import feedbackui.RatingClickListener
import feedbackui.ScrollRunnable
import feedbackui.SecondRatingClickListener
import feedbackui.ThirdRatingClickListener
import fileutil.FileUriUtils
import app.iap2.StatusBarHelper as AiVideoParamsHelper
import app.iap.ActivityHolder
import app.device.KeyboardHelper
import log.LogUtil
import log.logBetaOnly
import log.logToFile
import log.logWithTag
import app.reason.ReasonItem
import app.prefs2.AppStorage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

import java.io.File

/**
 * Subclasses must fill reasonItems before applyEdgeToEdge runs, because that method decides there
 * whether the reason list is shown and builds its adapter.
 */
abstract class BaseFeedbackActivity : BaseActivity() {

    /**
     * The JVM getter is renamed because the default getter name would clash with the open
     * getFeedbackHelper() function declared below.
     */
    @get:JvmName("getFeedbackHelperValue") val feedbackHelper: FeedbackHelper = FeedbackHelper()

    var toolbarView: View? = null
    var titleText: TextView? = null
    var submitButton: TextView? = null
    var feedbackEditText: CustomEditText? = null
    var reasonRecyclerView: RecyclerView? = null
    var photoRecyclerView: RecyclerView? = null
    var backgroundView: View? = null
    var ratingImage1: ImageView? = null
    var ratingImage2: ImageView? = null
    var ratingImage3: ImageView? = null
    var ratingImage4: ImageView? = null
    var ratingImage5: ImageView? = null
    var primaryGroup: Group? = null
    var secondaryGroup: Group? = null
    var emptyImageHintView: View? = null
    var closeButton: View? = null

    var reasonAdapter: FeedbackForm? = null
    var photoAdapter: FeedbackPanel? = null

    var reasonListState: Parcelable? = null
    var imageListState: Parcelable? = null

    /**
     * Reason entries shown as chips; each entry's content string is the key used to save and
     * restore its selected flag.
     */
    val reasonItems: ArrayList<ReasonItem> = ArrayList()
    /**
     * Reused buffer that is cleared and refilled with the selected reasons' content on every save.
     */
    val savedReasonKeys: ArrayList<String> = ArrayList()

    /**
     * Local file paths of attached photos, handed to the photo adapter; its size drives the add
     * button (under 4) and is saved to the bundle as a string list.
     */
    val photoPaths: ArrayList<String> = ArrayList()

    /**
     * Set before the camera is launched with request code 1001; read back in onActivityResult and
     * kept across recreation in the bundle.
     */
    var cameraUri: Uri? = null

    /**
     * Passed to updateRatingImages at setup, so a subclass that sets it first controls the initial
     * star images.
     */
    var ratingLevel: Int = 0
    var ratingScore: Int = 0

    /**
     * Becomes true on any text change or any rating change that is not the initial one;
     * finishWithResult uses it to choose the result code.
     */
    var textEdited: Boolean = false
    /**
     * Restored from the bundle so finishWithResult still knows after recreation that the report
     * was sent.
     */
    var clickedSend: Boolean = false

    /**
     * Created on first access to value; onDestroy reads value too, so it creates the helper if
     * setup never ran.
     */
    val keyboardObserver = lazy {
        KeyboardHelper(this)
    }

    override fun getLayoutId(): Int = R.layout.dialog_feedback_unified

    /**
     * Left empty because all view setup is done in applyEdgeToEdge.
     */
    override fun initView() {}

    /**
     * Insets are applied to both containers before the base call; the views are then looked up and
     * wired, so every field set here stays null until this method has run.
     */
    override fun applyEdgeToEdge() {
        applyTopInset(R.id.bg)
        Color.parseColor("#000000").let { statusBarColor ->
            window?.statusBarColor = statusBarColor
        }
        applyTopInset(R.id.bg_container)
        super.applyEdgeToEdge()
        toolbarView = findViewById(R.id.bg)
        titleText = findViewById(R.id.title)
        submitButton = findViewById(R.id.submit)
        feedbackEditText = findViewById(R.id.edt_feedback)
        reasonRecyclerView = findViewById(R.id.rv_types)
        photoRecyclerView = findViewById(R.id.rv_images)
        backgroundView = findViewById(R.id.bg_container)
        ratingImage1 = findViewById(R.id.image1)
        ratingImage2 = findViewById(R.id.image2)
        ratingImage3 = findViewById(R.id.image3)
        ratingImage4 = findViewById(R.id.image4)
        ratingImage5 = findViewById(R.id.image5)
        primaryGroup = findViewById(R.id.group_primary)
        secondaryGroup = findViewById(R.id.group_secondary)
        emptyImageHintView = findViewById(R.id.empty)
        closeButton = findViewById(R.id.close)
        titleText?.setText(getString(R.string.f_a_s_ter_tice_t_TOAST))
        // Image feedback mode shows the primary group and hides the secondary; the other mode does
        // the reverse, so only one group is ever visible.
        if (isImageFeedbackMode()) {
            primaryGroup?.visibility = View.VISIBLE
            secondaryGroup?.visibility = View.GONE
        } else {
            secondaryGroup?.visibility = View.VISIBLE
            primaryGroup?.visibility = View.GONE
        }
        findViewById<View>(R.id.back).setOnClickListener { finishWithResult() }
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.setFlexDirection(0)
        reasonRecyclerView?.setLayoutManager(flexboxLayoutManager)
        // With no reason items the list is hidden and no adapter is built, so setAdapter below
        // receives null.
        if (reasonItems.size < 1) {
            reasonRecyclerView?.setVisibility(View.GONE)
        } else {
            reasonAdapter = FeedbackForm(
                reasonItems,
                isImageFeedbackMode(),
                ActivityHolder(this)
            )
        }
        reasonRecyclerView?.setAdapter(reasonAdapter)
        photoRecyclerView?.let {
            getFeedbackHelper()
            it.setVisibility(View.VISIBLE)
        }
        // The photo list scrolls horizontally and its adapter wraps photoPaths directly, so later
        // additions only need a data-set notification.
        photoRecyclerView?.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        val photoAdapter = FeedbackPanel(photoPaths, this)
        this.photoAdapter = photoAdapter
        photoRecyclerView?.setAdapter(photoAdapter)
        // The 6 in the hint matches the minimum trimmed length that updateSubmitState requires, so
        // the two must change together.
        feedbackEditText?.setHint(getString(R.string.feedback_description_hint, "6"))
        feedbackEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                textEdited = true
                updateSubmitState()
            }
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
        })
        submitButton?.setOnClickListener(ActionClickListener(this, 1))
        emptyImageHintView?.setOnClickListener(EmptyHintClickListener())
        closeButton?.setOnClickListener(CloseClickListener(this))
        ratingImage1?.setOnClickListener(FirstRatingClickListener(this))
        ratingImage2?.setOnClickListener(SecondRatingClickListener(this, 0))
        ratingImage3?.setOnClickListener(ThirdRatingClickListener(this, 0))
        ratingImage4?.setOnClickListener(RatingClickListener(this, 0))
        ratingImage5?.setOnClickListener(ResultClickListener(this, 1))
        updateSubmitState()
        // Passing true keeps this initial image update from marking the form as edited.
        updateRatingImages(ratingLevel, true)
        val scrollView: ScrollView? = findViewById(R.id.sv)
        // The submit button's margin is captured once, before any keyboard event, so closing the
        // keyboard can restore it exactly.
        var baseBottomMargin = 0
        submitButton?.let { button ->
            baseBottomMargin = (button.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        }
        // Shared by the keyboard and selection callbacks so each scroll request uses the keyboard
        // height most recently reported.
        var keyboardOffset = 0
        keyboardObserver.value.register(object : KeyboardHelper.KeyboardChangeListener {
            override fun onKeyboardClosed() {
                keyboardOffset = 0
                submitButton?.let { button ->
                    val layoutParams = button.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomMargin = baseBottomMargin
                    button.layoutParams = layoutParams
                }
                AiVideoParamsHelper.applyWindowStyle(this@BaseFeedbackActivity, window)
            }

            override fun onKeyboardOpened(keyboardHeight: Int) {
                submitButton?.let { button ->
                    val layoutParams = button.layoutParams as ConstraintLayout.LayoutParams
                    // The button is lifted above the keyboard: a base margin of 24 with a keyboard
                    // height of 800 gives a bottom margin of 824.
                    layoutParams.bottomMargin = baseBottomMargin + keyboardHeight
                    button.layoutParams = layoutParams
                }
                keyboardOffset = keyboardHeight
                val targetScrollView = scrollView!!
                feedbackEditText?.let { editText ->
                    editText.post(
                        ScrollRunnable(editText, this@BaseFeedbackActivity, targetScrollView, keyboardOffset)
                    )
                }
                AiVideoParamsHelper.applyWindowStyle(this@BaseFeedbackActivity, window)
            }
        })
        // Moving the cursor also posts a scroll, using the current keyboardOffset, which is 0
        // while the keyboard is closed.
        feedbackEditText?.setOnSelectionChangedListener(object : CustomEditText.OnSelectionChangedListener {
            override fun onChanged() {
                val targetScrollView = scrollView!!
                feedbackEditText?.let { editText ->
                    editText.post(
                        ScrollRunnable(editText, this@BaseFeedbackActivity, targetScrollView, keyboardOffset)
                    )
                }
            }
        })
        // Log the result files of the most recently started task
        val enhancerList = EnhancerDataRepo.getInstance(this).enhancerModels
        // Each pair is (begin timestamp of the repository's last model, its result paths); an
        // empty repository yields key 0 and an empty list.
        val enhancerKey = Pair(
            if (enhancerList.isNotEmpty()) enhancerList.last().beginTimestamp else 0L,
            if (enhancerList.isNotEmpty()) {
                // Blank paths are skipped, so the list holds zero, one or two entries.
                ArrayList<String>().also { list ->
                    enhancerList.last().resultFilePath.let { path ->
                        if (path.length == 0) null else path
                    }?.let { list.add(it) }
                    enhancerList.last().tripleResultFilePath.let { path ->
                        if (path.length == 0) null else path
                    }?.let { list.add(it) }
                }
            } else emptyList<String>()
        )
        val colorizeList = ColorizeDataRepo.getInstance(this).models
        val colorizeKey = Pair(
            if (colorizeList.isNotEmpty()) colorizeList.last().beginTimestamp else 0L,
            if (colorizeList.isNotEmpty()) {
                ArrayList<String>().also { list ->
                    colorizeList.last().resultS3Path.let { path ->
                        if (path.length == 0) null else path
                    }?.let { list.add(it) }
                }
            } else emptyList<String>()
        )
        val beautifyList = BeautifyDataRepo.getInstance(this).models
        val beautifyKey = Pair(
            if (beautifyList.isNotEmpty()) beautifyList.last().beginTimestamp else 0L,
            if (beautifyList.isNotEmpty()) {
                ArrayList<String>().also { list ->
                    beautifyList.last().resultS3Path.let { path ->
                        if (path.length == 0) null else path
                    }?.let { list.add(it) }
                }
            } else emptyList<String>()
        )
        val aiPortraitList = AiPortraitDataRepo.getInstance(this).aiPortraitModels
        val aiPortraitKey = Pair(
            if (aiPortraitList.isNotEmpty()) aiPortraitList.last().beginTimestamp else 0L,
            if (aiPortraitList.isNotEmpty()) {
                // Every value of every inner map of the portrait result map is collected into one
                // flat list.
                val resultMap = aiPortraitList.last().getResultFilePathMap()
                val flatList = ArrayList<String>()
                for (entry in resultMap) {
                    flatList.addAll(entry.value.values)
                }
                // Only the last segment of each path is kept and placed under the current user's
                // faceswap upload folder; for example a path ending in x/y/a.png becomes
                // photo/<userId>/aiportrait_upload/faceswap_image/a.png.
                flatList.map { path ->
                    "photo/${AppStorage.getInstance(this).getUserId()}/aiportrait_upload/faceswap_image/${path.split("/").last()}"
                }
            } else emptyList<String>()
        )
        // Keys are timestamps, so a later pair replaces an earlier one with an equal timestamp; in
        // particular all empty repositories collapse into one 0 key.
        val mergedMap = mapOf(enhancerKey, colorizeKey, beautifyKey, aiPortraitKey)
        var latestPaths = emptyList<String>()
        // The newest task wins: with enhancer at 100, colorize at 250 and the others empty,
        // colorize's paths are logged. If every repository is empty, the list under key 0 is empty
        // and nothing is written.
        mergedMap.maxByOrNull { it.key }?.let {
            latestPaths = it.value
        }
        "result file path size = ${latestPaths.size}".logBetaOnly()
        for (path in latestPaths) {
            logToFile(this, "result_file_path = $path")
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addPhotoFromUri(uri: Uri) {
        // The Uri is resolved to a file path, parsed again as a Uri to keep only its path part,
        // and appended; an empty result or a null path returns without changing anything.
        val filePath = FileUriUtils.getFilePath(this, uri).ifEmpty { return }
        val localPath = Uri.parse(filePath).path ?: return
        photoPaths.add(localPath)
        photoRecyclerView?.adapter.let { adapter ->
            adapter?.notifyDataSetChanged()
        }
        // Re-evaluated because the photo count decides whether the add button is still shown.
        updateSubmitState()
    }

    /**
     * Returns false when the hint view is missing, and true only when it exists and is not
     * VISIBLE.
     */
    fun isImageHintHidden(): Boolean {
        return emptyImageHintView?.let { it.visibility != View.VISIBLE } ?: false
    }

    abstract fun isImageFeedbackMode(): Boolean

    abstract fun getFileProviderAuthority(): String

    abstract fun sendFeedbackReport(
        content: String,
        reasonDataList: ArrayList<ReasonItem>?,
        photoPaths: ArrayList<String>?,
        rating: Int?
    )

    abstract fun clearFeedbackForm()

    /**
     * Walks directories depth-first so children are handled before their parent; only entries
     * whose own name starts with feedback_ (case-sensitive) are deleted. Exceptions are printed
     * and not rethrown.
     */
    @Synchronized
    fun deleteFeedbackFiles(file: File): Boolean {
        try {
            if (file.isDirectory) {
                file.listFiles()?.forEach { child ->
                    if (!deleteFeedbackFiles(child!!)) {
                        return false
                    }
                }
            }
            // A directory with this prefix is only removed if its children were deleted first,
            // since File.delete fails on a non-empty directory.
            if (file.name.startsWith("feedback_", false)) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    open fun getFeedbackHelper(): FeedbackHelper {
        return feedbackHelper
    }

    /**
     * Sets result code 3001 when the form was edited but not sent, otherwise 3000, then closes;
     * both the back arrow and the system back button come here.
     */
    fun finishWithResult() {
        if (textEdited && !clickedSend) {
            setResult(3001)
            "feedback".logWithTag("has action")
        } else {
            setResult(3000)
            "feedback".logWithTag("no action")
        }
        finish()
    }

    /**
     * Rating n switches the first n images to ic_rating_defalut and leaves the rest on
     * ic_rating_selected; 0 leaves all five selected and 5 switches all five. Values outside 0 to
     * 5 change nothing. Any call with isInit false marks the form as edited.
     */
    fun updateRatingImages(rating: Int, isInit: Boolean) {
        if (!isInit) {
            textEdited = true
        }
        when (rating) {
            0 -> {
                ratingImage1?.setImageResource(R.drawable.ic_rating_selected)
                ratingImage2?.setImageResource(R.drawable.ic_rating_selected)
                ratingImage3?.setImageResource(R.drawable.ic_rating_selected)
                ratingImage4?.setImageResource(R.drawable.ic_rating_selected)
                ratingImage5?.setImageResource(R.drawable.ic_rating_selected)
            }
            1 -> {
                ratingImage1?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage2?.setImageResource(R.drawable.ic_rating_selected)
                ratingImage3?.setImageResource(R.drawable.ic_rating_selected)
                ratingImage4?.setImageResource(R.drawable.ic_rating_selected)
                ratingImage5?.setImageResource(R.drawable.ic_rating_selected)
            }
            2 -> {
                ratingImage1?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage2?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage3?.setImageResource(R.drawable.ic_rating_selected)
                ratingImage4?.setImageResource(R.drawable.ic_rating_selected)
                ratingImage5?.setImageResource(R.drawable.ic_rating_selected)
            }
            3 -> {
                ratingImage1?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage2?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage3?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage4?.setImageResource(R.drawable.ic_rating_selected)
                ratingImage5?.setImageResource(R.drawable.ic_rating_selected)
            }
            4 -> {
                ratingImage1?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage2?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage3?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage4?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage5?.setImageResource(R.drawable.ic_rating_selected)
            }
            5 -> {
                ratingImage1?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage2?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage3?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage4?.setImageResource(R.drawable.ic_rating_defalut)
                ratingImage5?.setImageResource(R.drawable.ic_rating_defalut)
            }
        }
    }

    /**
     * The button stays visible in every branch; only its enabled state changes.
     */
    fun updateSubmitState() {
        getFeedbackHelper()
        val availablePaths = photoPaths
        photoAdapter?.let { adapter ->
            val size = availablePaths.size
            getFeedbackHelper()
            // The add button disappears once four photos are attached: three gives true, four
            // gives false.
            adapter.showAddButton = size < 4
        }
        val button = submitButton
        if (button != null) {
            val editText = feedbackEditText
            // Every branch reduces to the same test, trimmed text length at least 6, whether or
            // not photos are attached. For example, "  hello  " trims to 5 characters and leaves
            // the button disabled, and a missing edit text also disables it.
            val canShowSubmit = if (editText == null) {
                false
            } else if (availablePaths.isNotEmpty()) {
                val textLength = editText.text?.trim()?.length ?: 0
                if (textLength >= 6) {
                    true
                } else {
                    val textLength2 = editText.text?.trim()?.length ?: 0
                    textLength2 >= 6
                }
            } else {
                val textLength = editText.text?.trim()?.length ?: 0
                textLength >= 6
            }
            if (canShowSubmit) {
                button.setVisibility(View.VISIBLE)
                button.setEnabled(true)
            } else {
                button.setEnabled(false)
                getFeedbackHelper()
                button.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Results other than RESULT_OK return before the super call. Code 1001 uses the stored camera
     * Uri and 1002 uses the picked item's Uri; any other code only reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode != 1001) {
            if (requestCode == 1002) {
                try {
                    val filePath = FileUriUtils.getFilePath(this, data?.data ?: return)
                    if (filePath != null) {
                        // The picked file is turned into a provider Uri under the subclass's
                        // authority, and addPhotoFromUri resolves it back to a file path.
                        val uri = FileProvider.getUriForFile(this, getFileProviderAuthority(), File(filePath))
                        addPhotoFromUri(uri!!)
                    }
                } catch (e: Exception) {
                    LogUtil.logError("bfaoar", e)
                }
            }
        } else {
            // The camera result carries no data here, so the Uri saved before launch is the only
            // source of the photo.
            cameraUri?.let { uri ->
                addPhotoFromUri(uri)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Routed through finishWithResult so the back button sets the same result codes as the back
     * arrow.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * The keyboard listener registered during setup is removed, and Cleanup runs on a new thread
     * so the UI thread is not blocked.
     */
    override fun onDestroy() {
        super.onDestroy()
        keyboardObserver.value.unregister()
        Thread(Cleanup(this, 0)).start()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            // An empty saved string leaves the edit text untouched.
            savedInstanceState.getString("extra_feedback_content")?.let { text ->
                if (text.length > 0) {
                    feedbackEditText?.setText(text)
                }
            }
            // Layout-manager states are only stored here and applied in onResume.
            reasonListState = savedInstanceState.getParcelable("extra_feedback_type")
            imageListState = savedInstanceState.getParcelable("extra_feedback_image")
            val photoList = savedInstanceState.getStringArrayList("extra_feedback_photo_list")
            photoList?.let { list ->
                try {
                    photoPaths.clear()
                    photoPaths.addAll(list)
                    photoRecyclerView?.adapter?.notifyDataSetChanged()
                    updateSubmitState()
                } catch (e: Exception) {
                    LogUtil.logError("bfaoris", e)
                    // A failure while restoring photos returns early, so reason selections, the
                    // camera Uri and clickedSend are not restored.
                    return
                }
            }
        } catch (e: Exception) {
            LogUtil.logError("bfaoris", e)
            return
        }
        try {
            // Each reason's selected flag is set from whether its content appears in the saved
            // list, so reasons not saved become unselected.
            val reasonList = savedInstanceState.getStringArrayList("extra_feedback_reason_list")
            reasonList?.let { list ->
                for (item in reasonItems) {
                    item.selected = list.contains(item.content)
                    reasonAdapter?.notifyDataSetChanged()
                }
            }
            val cameraUriString = savedInstanceState.getString("extra_feedback_camera")
            cameraUriString?.let { uriString ->
                cameraUri = Uri.parse(uriString)
            }
            // Absent from the bundle, the key reads as false.
            clickedSend = savedInstanceState.getBoolean("extra_feedback_click_send")
        } catch (e: Exception) {
            LogUtil.logError("bfaoris", e)
        }
    }

    /**
     * Applies the list scroll states captured in onRestoreInstanceState once the layout managers
     * exist; the states stay stored, so later resumes apply them again.
     */
    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        reasonListState?.let { state ->
            reasonRecyclerView?.getLayoutManager()?.let { layoutManager ->
                layoutManager.onRestoreInstanceState(state)
            }
        }
        imageListState?.let { state ->
            photoRecyclerView?.getLayoutManager()?.let { layoutManager ->
                layoutManager.onRestoreInstanceState(state)
            }
        }
    }

    /**
     * The first block saves the form; if it throws, the method returns before reason selections
     * are saved, matching the early return on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        try {
            feedbackEditText?.let {
                outState.putString("extra_feedback_content", "${it.text}")
            }

            // The captured states are also kept in the fields so onResume can reapply them.
            reasonListState = reasonRecyclerView?.getLayoutManager()?.onSaveInstanceState()
            outState.putParcelable("extra_feedback_type", reasonListState)

            imageListState = photoRecyclerView?.getLayoutManager()?.onSaveInstanceState()
            outState.putParcelable("extra_feedback_image", imageListState)

            outState.putString("extra_feedback_camera", cameraUri?.toString())
            // The camera Uri is saved as a string, which may be null, and onRestoreInstanceState
            // parses it back.
            outState.putStringArrayList("extra_feedback_photo_list", photoPaths)
            outState.putBoolean("extra_feedback_click_send", clickedSend)
        } catch (e: Exception) {
            LogUtil.logError("bfaosis", e)
            return
        }

        try {
            // Reasons are saved by content string, not by position, so restore matches them
            // against whatever reasonItems hold at that time.
            savedReasonKeys.clear()
            for (item in reasonItems) {
                if (item.selected) {
                    savedReasonKeys.add(item.content)
                }
            }
            outState.putStringArrayList("extra_feedback_reason_list", savedReasonKeys)
        } catch (e: Exception) {
            LogUtil.logError("bfaosis", e)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
