package androidx.appcompat.app.f

import ai.photo.enhancer.photoclear.R

import Je.n_2

import account.UserManager

import adapter.FeedbackImageAdapter
import adapter.FeedbackTagAdapter

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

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

import androidx.appcompat.app.f.view.CustomEditText
import androidx.constraintlayout.widget.Group
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

import config.FeedbackConfig

import crash.ErrorReporter

import app.request.StringDecoder

import history.ArtRecordManager
import history.EditRecordManager
import history.EnhanceRecordManager
import history.FaceSwapRecordManager

import java.io.File

import keyboard.KeyboardHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import logging.Logger

import media.UriPathResolver

import model.FeedbackTag

abstract class BaseFeedbackActivity : BaseActivity() {

    companion object {
        @JvmField
        val KEY_TAG_LAYOUT_STATE: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_CONTENT: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_IMAGE_LAYOUT_STATE: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_PHOTO_URI: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_IMAGE_PATHS: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_SELECTED_TAGS: String = StringDecoder.decode("", "")
        @JvmField
        val KEY_SUBMITTED: String = StringDecoder.decode("", "")
    }

    var star2: ImageView? = null
    var star3: ImageView? = null
    var star4: ImageView? = null
    var star5: ImageView? = null
    var emptyStateView: View? = null
    var footerView: View? = null
    var mainGroup: Group? = null
    var subGroup: Group? = null
    var imageRecyclerView: RecyclerView? = null
    var imageAdapter: FeedbackImageAdapter? = null
    var imageLayoutState: Parcelable? = null
    var photoUri: Uri? = null
    var rating = 0
    var status = 0
    var isChanged = false
    var isSubmitted = false
    var toolbarView: View? = null
    var editText: CustomEditText? = null
    var submitView: TextView? = null
    var rootLayout: View? = null
    var titleView: TextView? = null
    var tagRecyclerView: RecyclerView? = null
    var tagAdapter: FeedbackTagAdapter? = null
    var tagLayoutState: Parcelable? = null
    var star1: ImageView? = null
    val config = FeedbackConfig()
    val tags = ArrayList<FeedbackTag>()
    val selectedTagNames = ArrayList<String>()
    val imagePaths = ArrayList<String>()
    val keyboardHelper: KeyboardHelper by lazy { KeyboardHelper(this) }

    abstract fun onFooterClick()
    abstract fun getFileProviderAuthority(): String
    abstract fun showMainGroup(): Boolean
    abstract fun submitFeedback(comment: String, uploadList: ArrayList<String>, tags: ArrayList<String>, rate: Int?)

    final override fun getLayoutResId(): Int {
        return R.layout.activity_feedback
    }

    override fun onLayoutInflated() {}

    final override fun initView() {
        var bottomMargin = 0
        adjustStatusBar(R.id.toolBar)
        val statusColor = Color.parseColor(StringDecoder.decode("", ""))
        window?.statusBarColor = statusColor
        adjustStatusBar(R.id.root)
        super.initView()
        this.toolbarView = findViewById(R.id.toolBar)
        this.titleView = findViewById(R.id.title_tv)
        this.submitView = findViewById(R.id.submit)
        this.editText = findViewById(R.id.feedback_et)
        this.tagRecyclerView = findViewById(R.id.tag_rv)
        this.imageRecyclerView = findViewById(R.id.image_rv)
        this.rootLayout = findViewById(R.id.root)
        this.star1 = findViewById(R.id.star1)
        this.star2 = findViewById(R.id.star2)
        this.star3 = findViewById(R.id.star3)
        this.star4 = findViewById(R.id.star4)
        this.star5 = findViewById(R.id.star5)
        this.mainGroup = findViewById(R.id.main_cg)
        this.subGroup = findViewById(R.id.sub_cg)
        this.emptyStateView = findViewById(R.id.empty_state)
        this.footerView = findViewById(R.id.cl_footer)

        this.titleView?.text = getString(R.string.rate_us_title)
        if (showMainGroup()) {
            this.mainGroup?.visibility = View.VISIBLE
            this.subGroup?.visibility = View.GONE
        } else {
            this.subGroup?.visibility = View.VISIBLE
            this.mainGroup?.visibility = View.GONE
        }

        this.findViewById<View>(R.id.back).setOnClickListener { finishWithResult() }

        // Feedback tags list
        val tagLayoutManager = FlexboxLayoutManager(this)
        tagLayoutManager.v(0)
        this.tagRecyclerView?.layoutManager = tagLayoutManager
        val tags = this.tags
        if (tags.size < 1) this.tagRecyclerView?.visibility = View.GONE
        else this.tagAdapter = FeedbackTagAdapter(tags, showMainGroup()) {
            isChanged = true
            updateSubmitState()
        }
        this.tagRecyclerView?.adapter = this.tagAdapter

        // Image upload list
        this.imageRecyclerView?.let {
            getConfig()
            it.visibility = View.VISIBLE
        }
        this.imageRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = FeedbackImageAdapter(this.imagePaths, this)
        this.imageAdapter = adapter
        this.imageRecyclerView?.adapter = adapter
        this.editText?.hint = getString(R.string.fb_descripiton_hint, StringDecoder.decode("", ""))

        // Edittext listener
        this.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                isChanged = true
                updateSubmitState()
            }
        })

        // Buttons
        this.submitView?.setOnClickListener {
            val selectedTags = ArrayList<String>()
            for (tag in this.tags) {
                if (tag.selected) selectedTags.add(tag.name)
            }
            submitFeedback(this.editText?.text?.toString() ?: "", this.imagePaths, selectedTags, rating)
        }
        this.emptyStateView?.setOnClickListener { }
        this.footerView?.setOnClickListener { onFooterClick() }

        // Star rating listeners
        this.star1?.setOnClickListener {
            rating = 1
            setRatingStars(1, false)
        }
        this.star2?.setOnClickListener {
            rating = 2
            setRatingStars(2, false)
        }
        this.star3?.setOnClickListener {
            rating = 3
            setRatingStars(3, false)
        }
        this.star4?.setOnClickListener {
            rating = 4
            setRatingStars(4, false)
        }
        this.star5?.setOnClickListener {
            rating = 5
            setRatingStars(5, false)
        }

        updateSubmitState()
        setRatingStars(rating, true)

        // Keyboard handling
        val scrollView: ScrollView? = this.findViewById(R.id.scroll_wrapper)
        val submitButton = this.submitView
        if (submitButton != null) {
            val params = submitButton.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                bottomMargin = params.bottomMargin
            }
        }
        var keyboardHeight = 0
        val helper = keyboardHelper
        val margin = bottomMargin
        val keyboardListener = object : KeyboardHelper.OnKeyboardChangeListener {
            override fun onKeyboardChange(isShow: Boolean, height: Int) {
                keyboardHeight = if (isShow) height + margin else 0
            }
        }
        try {
            helper.onKeyboardChangeListener = keyboardListener
            helper.activity.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(helper.globalLayoutListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Custom edittext select listener
        this.editText?.setOnSelectionChangedListener(object : CustomEditText.OnSelectionChangedListener {
            override fun onSelectionChanged() {
                val scroll = scrollView!!
                val keyboardOffset = keyboardHeight
                val edit = editText
                edit?.post {
                    // Keep the cursor line visible above the keyboard
                    val layout = edit.layout ?: return@post
                    val line = layout.getLineForOffset(edit.selectionStart)
                    val cursorBottom = edit.top + layout.getLineBottom(line)
                    val visibleBottom = scroll.scrollY + scroll.height - keyboardOffset
                    if (cursorBottom > visibleBottom) {
                        scroll.smoothScrollBy(0, cursorBottom - visibleBottom)
                    }
                }
            }
        })

        // Log the images of the most recent record among all histories
        val enhanceRecords = EnhanceRecordManager.getInstance(this).records
        val enhanceTime = if (enhanceRecords.isNotEmpty()) enhanceRecords.last().time else 0L
        val latestEnhanceRecords = EnhanceRecordManager.getInstance(this).records
        val enhancePaths: List<String> = if (latestEnhanceRecords.isNotEmpty()) {
            val paths = ArrayList<String>()
            val originalPath = latestEnhanceRecords.last().originalPath
            if (originalPath.isNotEmpty()) paths.add(originalPath)
            val resultPath = latestEnhanceRecords.last().resultPath
            if (resultPath.isNotEmpty()) paths.add(resultPath)
            paths
        } else {
            emptyList()
        }

        val editRecords = EditRecordManager.getInstance(this).records
        val editTime = if (editRecords.isNotEmpty()) editRecords.last().time else 0L
        val latestEditRecords = EditRecordManager.getInstance(this).records
        val editPaths: List<String> = if (latestEditRecords.isNotEmpty()) {
            val paths = ArrayList<String>()
            val imagePath = latestEditRecords.last().imagePath
            if (imagePath.isNotEmpty()) paths.add(imagePath)
            paths
        } else {
            emptyList()
        }

        val artRecords = ArtRecordManager.getInstance(this).records
        val artTime = if (artRecords.isNotEmpty()) artRecords.last().time else 0L
        val latestArtRecords = ArtRecordManager.getInstance(this).records
        val artPaths: List<String> = if (latestArtRecords.isNotEmpty()) {
            val paths = ArrayList<String>()
            val imagePath = latestArtRecords.last().imagePath
            if (imagePath.isNotEmpty()) paths.add(imagePath)
            paths
        } else {
            emptyList()
        }

        val faceSwapRecords = FaceSwapRecordManager.getInstance(this).records
        val faceSwapTime = if (faceSwapRecords.isNotEmpty()) faceSwapRecords.last().time else 0L
        val latestFaceSwapRecords = FaceSwapRecordManager.getInstance(this).records
        val faceSwapPaths: List<String> = if (latestFaceSwapRecords.isNotEmpty()) {
            val imageNames = ArrayList<String>()
            for ((_, images) in latestFaceSwapRecords.last().getImageMap()) {
                for ((_, image) in images) {
                    imageNames.add(image)
                }
            }
            imageNames.map { name ->
                "photo/" + UserManager.getInstance(this).getUserId() + "/aiportrait_upload/faceswap_image/" +
                        name.split("/").last()
            }
        } else {
            emptyList()
        }

        val timeToPaths = mapOf(
            enhanceTime to enhancePaths,
            editTime to editPaths,
            artTime to artPaths,
            faceSwapTime to faceSwapPaths
        )
        val latestTime = timeToPaths.maxOf { it.key }
        val latestPaths = timeToPaths[latestTime] ?: emptyList()
        Logger.log(StringDecoder.decode("", "") + latestPaths.size)
        for (path in latestPaths) {
            val content = StringDecoder.decode("", "") + path
            GlobalScope.launch(Dispatchers.IO) {
                Logger.log(content)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addImage(uri: Uri) {
        val path = Uri.parse(UriPathResolver.getPath(this, uri)).path ?: return
        this.imagePaths.add(path)
        this.imageRecyclerView?.adapter?.notifyDataSetChanged()
        updateSubmitState()
    }

    fun isEmptyStateHidden(): Boolean {
        val view = emptyStateView
        return view != null && view.visibility != View.VISIBLE
    }

    @Synchronized
    fun deleteFeedbackFiles(file: File): Boolean {
        try {
            if (file.isDirectory) {
                val fileList = file.listFiles()
                if (fileList != null) {
                    for (child in fileList) {
                        if (!deleteFeedbackFiles(child)) return false
                    }
                }
            }
            val name = file.name
            if (n_2.r(name, StringDecoder.decode("", ""), false)) {
                file.delete()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
    }

    open fun getConfig(): FeedbackConfig {
        return config
    }

    fun finishWithResult() {
        if (isChanged && !isSubmitted) {
            setResult(3001)
            Logger.logEvent(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        } else {
            setResult(3000)
            Logger.logEvent(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
        finish()
    }

    fun setRatingStars(rating: Int, isInit: Boolean) {
        if (!isInit) {
            isChanged = true
        }
        if (rating < 0 || rating > 5) return
        val stars = listOf(star1, star2, star3, star4, star5)
        stars.forEachIndexed { index, star ->
            // 2131231166: selected star, 2131231167: unselected star
            star?.setImageResource(if (index < rating) 2131231166 else 2131231167)
        }
    }

    fun updateSubmitState() {
        getConfig()
        val paths = imagePaths
        val adapter = imageAdapter
        if (adapter != null) {
            val size = paths.size
            getConfig()
            // At most four images can be attached
            adapter.canAddImage = size < 4
        }
        val submit = submitView
        if (submit != null) {
            val edit = editText
            if (edit != null) {
                if (paths.isNotEmpty() && edit.text.trim().length >= 6) {
                    submit.visibility = View.VISIBLE
                    submit.isEnabled = true
                    return
                }
                if (edit.text.trim().length >= 6) {
                    submit.visibility = View.VISIBLE
                    submit.isEnabled = true
                    return
                }
            }
            submit.isEnabled = false
            getConfig()
            submit.visibility = View.VISIBLE
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode != 1001) {
            if (requestCode == 1002) {
                try {
                    val path = UriPathResolver.getPath(this, data?.data)
                    if (path != null) {
                        val uri = FileProvider.getUriForFile(this, getFileProviderAuthority(), File(path))
                        addImage(uri)
                    }
                } catch (e: Exception) {
                    ErrorReporter.report(StringDecoder.decode("", ""), e)
                }
            }
        } else {
            // Captured photo
            val uri = photoUri
            if (uri != null) {
                addImage(uri)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    final override fun onBackPressed() {
        finishWithResult()
    }

    final override fun onDestroy() {
        super.onDestroy()
        val helper = keyboardHelper
        try {
            helper.activity.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(helper.globalLayoutListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Thread { deleteFeedbackFiles(cacheDir) }.start()
    }

    @SuppressLint("NotifyDataSetChanged")
    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            val saved = savedInstanceState
            val content = saved.getString(KEY_CONTENT)
            if (content != null && content.isNotEmpty()) {
                editText?.setText(content)
            }
            tagLayoutState = saved.getParcelable(KEY_TAG_LAYOUT_STATE)
            imageLayoutState = saved.getParcelable(KEY_IMAGE_LAYOUT_STATE)
            val savedPaths = saved.getStringArrayList(KEY_IMAGE_PATHS)
            if (savedPaths != null) {
                imagePaths.clear()
                imagePaths.addAll(savedPaths)
                imageRecyclerView?.adapter?.notifyDataSetChanged()
                updateSubmitState()
            }
            val savedTags = saved.getStringArrayList(KEY_SELECTED_TAGS)
            if (savedTags != null) {
                for (tag in tags) {
                    tag.selected = savedTags.contains(tag.name)
                    tagAdapter?.notifyDataSetChanged()
                }
            }
            val savedUri = saved.getString(KEY_PHOTO_URI)
            if (savedUri != null) {
                photoUri = Uri.parse(savedUri)
            }
            isSubmitted = saved.getBoolean(KEY_SUBMITTED)
        } catch (e: Exception) {
            ErrorReporter.report(StringDecoder.decode("", ""), e)
        }
    }

    @SuppressLint("MissingSuperCall")
    final override fun onResume() {
        super.onResume()
        // Restore the list scroll positions saved with the instance state
        tagLayoutState?.let { tagRecyclerView?.layoutManager?.onRestoreInstanceState(it) }
        imageLayoutState?.let { imageRecyclerView?.layoutManager?.onRestoreInstanceState(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            val edit = editText
            if (edit != null) {
                outState.putString(KEY_CONTENT, edit.text.toString())
            }
            // Store layout manager saved location
            tagLayoutState = tagRecyclerView?.layoutManager?.onSaveInstanceState()
            outState.putParcelable(KEY_TAG_LAYOUT_STATE, tagLayoutState)

            imageLayoutState = imageRecyclerView?.layoutManager?.onSaveInstanceState()
            outState.putParcelable(KEY_IMAGE_LAYOUT_STATE, imageLayoutState)

            outState.putString(KEY_PHOTO_URI, photoUri?.toString())
            outState.putStringArrayList(KEY_IMAGE_PATHS, imagePaths)
            outState.putBoolean(KEY_SUBMITTED, isSubmitted)

            selectedTagNames.clear()
            for (tag in tags) {
                if (tag.selected) {
                    selectedTagNames.add(tag.name)
                }
            }
            outState.putStringArrayList(KEY_SELECTED_TAGS, selectedTagNames)
        } catch (e: Exception) {
            ErrorReporter.report(StringDecoder.decode("", ""), e)
        }
    }
}
