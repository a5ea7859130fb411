package androidx.appcompat.app.f

import analytics.Analytics

import codec.StringCodec

import config.FeedbackConfig

import logging.ErrorLog

import model.FeedbackItem

import upload.UploadFeedbackService

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.content.FileProvider

import java.io.File
import java.io.IOException

class FeedbackActivity : BaseFeedbackActivity() {

    private var feedbackId = ""
    private var fileProviderAuthority = ""
    private var feedbackType: Int? = null
    private var isFromSettings: Boolean? = null
    private var primaryGroup: Boolean = false
    private val feedbackConfig = FeedbackConfig()

    override fun onLayoutInflated() {
        val w = StringCodec.decode("", "")
        Analytics.logEvent("feedback", "$w${feedbackTypeLabel()}", isFromSettings == true)
        Analytics.logEvent("feedback", StringCodec.decode("", ""), isFromSettings == true)
    }


    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        val itemList = intent.getStringArrayListExtra(EXTRA_ITEM_LIST)
        feedbackId = intent.getStringExtra(EXTRA_FEEDBACK_ID) ?: ""
        fileProviderAuthority = intent.getStringExtra(EXTRA_FILE_PROVIDER_AUTHORITY) ?: ""
        feedbackType = intent.getIntExtra(EXTRA_FEEDBACK_TYPE, -1)
        isFromSettings = intent.getBooleanExtra(EXTRA_FROM_SETTINGS, false)
        primaryGroup = intent.getBooleanExtra(EXTRA_PRIMARY_GROUP, false)
        val rating = intent.getIntExtra(EXTRA_RATING, 0)

        if (itemList.isNullOrEmpty()) throw RuntimeException(StringCodec.decode("", ""))
        if (feedbackId.isBlank()) throw RuntimeException(StringCodec.decode("", ""))
        if (fileProviderAuthority.isBlank()) throw RuntimeException(StringCodec.decode("", ""))

        itemList.forEachIndexed { index, item ->
            items.add(FeedbackItem(index, item))
        }
        if (rating in 1..4) {
            ratingValue = rating
        }

        super.onCreate(savedInstanceState)
    }

    override fun getFileProviderAuthority() = fileProviderAuthority
    override fun getConfig() = feedbackConfig
    override fun usePrimaryGroup(): Boolean = primaryGroup

    override fun submitFeedback(
        feedback: String, selectedItems: ArrayList<FeedbackItem>?, imagePaths: ArrayList<String>?, rating: Int?,
    ) {
        var softwareFeedback = "$feedback\n\n\n" + StringCodec.decode("", "")
        selectedItems?.forEachIndexed { position, it ->
            if (position != 0) softwareFeedback += StringCodec.decode("", "")
            softwareFeedback += it.text
        }
        if (rating != null) {
            softwareFeedback += "\n\n$rating"
        }

        val imageUri = ArrayList<Uri>()
        imagePaths?.let {
            it.forEach { imagePath ->
                val uri = FileProvider.getUriForFile(
                    this@FeedbackActivity,
                    fileProviderAuthority,
                    File(imagePath)
                )
                imageUri.add(uri)
            }
        }

        UploadFeedbackService.upload(
            this@FeedbackActivity, feedbackId, softwareFeedback, imageUri
        )
        setResult(Activity.RESULT_OK)

        val tags = StringBuilder()
        selectedItems?.forEach {
            if (tags.isEmpty()) tags.append(labelOf(it))
            else tags.append(StringCodec.decode("", "")).append(labelOf(it))
        }
        val w = feedbackTypeLabel()
        val typeTagsRating = "$w${StringCodec.decode("Xw==", "d4VBo9HX")}$tags${StringCodec.decode("Xw==", "1ujtypfC")}" +
                "${rating ?: StringCodec.decode("AXULbA==", "DR3PC7p0")}"
        val allTagsRating = "${StringCodec.decode("VmwvXw==", "sxeLMZR3")}$tags${StringCodec.decode("Xw==", "KYC38EeY")}" +
                "${rating ?: StringCodec.decode("AXULbA==", "oFMsgHbS")}"
        Analytics.logEvent("feedback", StringCodec.decode("", ""), isFromSettings == true)
        Analytics.logEvent("feedback", "${StringCodec.decode("Dl8BZQxkG2FaazNkIG4TXw==", "Svj4vln0")}$typeTagsRating", isFromSettings == true)
        Analytics.logEvent("feedback", "${StringCodec.decode("Vl8lZSpkIGEpa2tkCm4MXw==", "MnZKXRP8")}$allTagsRating", isFromSettings == true)
        uploaded = true
    }

    override fun captureFromCamera() {
        var photoUri: Uri? = null
        try {
            val takePictureIntent =
                Intent(StringCodec.decode("", ""))
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                var photoFile: File? = null
                try {
                    val tempFile = File.createTempFile(
                        StringCodec.decode("", ""),  /* prefix */
                        StringCodec.decode("", ""),  /* suffix */
                        filesDir /* directory */
                    )
                    photoUri =
                        FileProvider.getUriForFile(
                            this@FeedbackActivity,
                            fileProviderAuthority,
                            tempFile
                        )
                    photoFile = tempFile
                } catch (e: IOException) {
                    ErrorLog.record(StringCodec.decode("", ""), e)
                }
                if (photoFile != null) {
                    takePictureIntent.putExtra(
                        StringCodec.decode("", ""),
                        FileProvider.getUriForFile(
                            this@FeedbackActivity,
                            fileProviderAuthority,
                            photoFile
                        )
                    )
                    try {
                        startActivityForResult(takePictureIntent, 1001)
                    } catch (e: ActivityNotFoundException) {
                        ErrorLog.record(StringCodec.decode("", ""), e)
                    }
                }
            }
        } catch (e: Exception) {
            ErrorLog.record(StringCodec.decode("", ""), e)
        }
        cameraImageUri = photoUri
    }

    fun feedbackTypeLabel(): String = when (feedbackType) {
        1 -> StringCodec.decode("", "")
        2 -> StringCodec.decode("", "")
        3 -> StringCodec.decode("", "")
        4 -> StringCodec.decode("", "")
        5 -> StringCodec.decode("", "")
        6 -> StringCodec.decode("", "")
        18 -> StringCodec.decode("", "")
        7 -> StringCodec.decode("", "")
        10 -> StringCodec.decode("", "")
        12 -> StringCodec.decode("", "")
        17 -> StringCodec.decode("", "")
        13 -> StringCodec.decode("", "")
        14 -> StringCodec.decode("", "")
        15 -> StringCodec.decode("", "")
        16 -> StringCodec.decode("", "")
        19 -> StringCodec.decode("", "")
        20 -> StringCodec.decode("", "")
        else -> StringCodec.decode("", "")
    }

    fun labelOf(item: FeedbackItem): String = when (item.id) {
        0 -> StringCodec.decode("", "")
        1 -> StringCodec.decode("", "")
        2 -> StringCodec.decode("", "")
        3 -> StringCodec.decode("", "")
        4 -> StringCodec.decode("", "")
        else -> StringCodec.decode("", "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        if (uploaded) {
            feedbackEditText?.clearFocus()
            feedbackEditText?.isEnabled = false
            emptyState?.visibility = View.VISIBLE
            tagAdapter?.selectable = false

            Analytics.logEvent("ask", StringCodec.decode("", ""), isFromSettings == true)
            Analytics.logEvent("ask", StringCodec.decode("", ""), isFromSettings == true)
        }
    }

    companion object {
        @JvmField val EXTRA_FEEDBACK_ID = StringCodec.decode("", "")
        @JvmField val EXTRA_FILE_PROVIDER_AUTHORITY = StringCodec.decode("", "")
        @JvmField val EXTRA_ITEM_LIST = StringCodec.decode("", "")
        @JvmField val EXTRA_FEEDBACK_TYPE = StringCodec.decode("", "")
        @JvmField val EXTRA_FROM_SETTINGS = StringCodec.decode("", "")
        @JvmField val EXTRA_PRIMARY_GROUP = StringCodec.decode("", "")
        @JvmField val EXTRA_RATING = StringCodec.decode("", "")

        init {
            StringCodec.decode("", "")
            StringCodec.decode("", "")
        }
    }
}
