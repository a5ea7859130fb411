/*
 * Runs the feedback form for the photo app: it fills the base form with six reasons and an
 * optional star rating, sends the user's text, reasons, score and any attached images as an email,
 * and logs analytics events named after where the form was opened from. A caller starts it with
 * startMe, which passes a source code and a rating as intent extras. onCreate reads these before
 * handing control to the base class. sendFeedbackReport sets clickedSend, and onStart checks that
 * flag to lock the form once the user comes back from the mail app.
 */
package ai.photo.enhancer.photoclear.pages.feedback

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RFeedBack
import ai.photo.enhancer.photoclear.SharedInstance
import app.analytics.EventLogger
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import callbacks.CompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import app.avatar.repo.RemoteConfig
import app.prefs2.AppStorage as DeviceIdManager
import helper.FeedbackHelper
import kotlinx.coroutines.withTimeoutOrNull
import log.LogUtil
import log.runInBackground
import app.feedback2.FeedbackEmailer as EmailSender
import app.prefs.PhotoPrefRepository
import app.reason.ReasonItem
import app.media2.getCountryFromLocale
import app.media2.getSimCountry
import app.media2.getSystemLocaleCountry
import app.media2.isInCoreCountries
import java.io.File
import java.io.IOException
import kotlin.coroutines.suspendCoroutine

open class FeedbackActivity : BaseFeedbackActivity {

    /**
     * Source code from the EXTRA_FROM_WHERE extra, or -1 when absent; getSourceName turns it into
     * the label used in event names.
     */
    private var feedbackType: Int? = null
    private val feedbackEmail: String = "contact@mail.example"

    /**
     * Taken from the isNewUser preference, and passed as the flag on every logged event.
     */
    private var isPremium: Boolean? = null
    private var fileProviderAuthority: String = ""

    /**
     * Returned by isImageFeedbackMode; set once in onCreate from remote config and country checks.
     */
    private var permissionsGranted = false

    private val attachmentHolder = FeedbackHelper()

    override fun getFileProviderAuthority() = fileProviderAuthority
    override fun getFeedbackHelper() = attachmentHolder
    override fun isImageFeedbackMode() = permissionsGranted

    constructor()

    override fun sendFeedbackReport(
        mail: String,
        keys: ArrayList<ReasonItem>?,
        path: ArrayList<String>?,
        score: Int?
    ) {
        // Builds the mail body. For example, mail "hi", reasons with contents "A" and "C", and
        // score 3 give "hi\n\n\nTAG:A,C\n\n3"; with no reasons the body ends in "TAG:".
        var mainText = mail + "\n\n\n" + "TAG:"
        keys?.forEachIndexed { position, reasonItem ->
            if (position != 0)
                mainText += ","
            mainText = mainText + reasonItem.content
        }
        score?.let {
            mainText = "$mainText\n\n$it"
        }
        // Each attachment path becomes a content URI under this activity's provider authority so
        // the mail app can read the file.
        val uris = ArrayList<Uri>()
        path?.forEach {
            uris.add(
                FileProvider.getUriForFile(
                    this,
                    fileProviderAuthority,
                    File(it)
                )
            )
        }
        EmailSender.sendFeedbackEmail(this, feedbackEmail, mainText, uris)
        setResult(Activity.RESULT_OK)
        // Joins the reason labels with "_". With reasons at index 0 and 2, score 3 and source 5,
        // this gives "setrate_face_bug_3" and "all_face_bug_3"; a null score becomes "null".
        val flagBuilder = StringBuilder()
        keys?.forEach {
            if (flagBuilder.isEmpty()) {
                flagBuilder.append(categoryLabel(it))
            } else {
                flagBuilder.append("_")
                flagBuilder.append(categoryLabel(it))
            }
        }
        val feedbackType = "${getSourceName()}_${flagBuilder}_${score?.toString() ?: "null"}"
        val feedbackTypeWithoutBucket = "all_${flagBuilder}_${score?.toString() ?: "null"}"
        EventLogger.logEvent("feedback", "a_feedback_done_all", isPremium == true)
        EventLogger.logEvent("feedback", "a_feedback_done_$feedbackType", isPremium == true)
        EventLogger.logEvent(
            "feedback",
            "a_feedback_done_$feedbackTypeWithoutBucket",
            isPremium == true
        )
        // onStart reads this flag to disable the form after the user returns from sending.
        clickedSend = true
    }

    override fun initView() {
        EventLogger.logEvent("feedback", "a_feedback_show_${getSourceName()}", isPremium == true)
        EventLogger.logEvent("feedback", "a_feedback_show_all", isPremium == true)
    }

    /**
     * Starts the camera to take a photo into a new temp JPEG in filesDir, shared through the
     * FileProvider, with request code 1001.
     */
    override fun clearFeedbackForm() {
        var photoURI: Uri? = null
        try {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                var photoFile: File? = null
                try {
                    photoFile = File.createTempFile(
                        "IMG",  /* prefix */
                        ".jpg",  /* suffix */
                        filesDir /* directory */
                    )
                    photoURI = FileProvider.getUriForFile(
                        this,
                        fileProviderAuthority,
                        photoFile
                    )
                } catch (ex: IOException) {
                    LogUtil.logError("bfaic", ex)
                }
                // The output URI is built a second time here; the camera gets the same file that
                // photoURI points to.
                if (photoFile != null) {
                    takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            this,
                            fileProviderAuthority,
                            photoFile
                        )
                    )
                    try {
                        startActivityForResult(
                            takePictureIntent,
                            1001
                        )
                    } catch (e: ActivityNotFoundException) {
                        LogUtil.logError("bfaic", e)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logError("bfaic1", e)
        }
        // Set even when no camera app resolves or the launch fails. It is null only if no temp
        // file was made.
        cameraUri = photoURI
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Six reasons, indexed 0 to 5 in order, which is the index that categoryLabel maps.
        val reasons = arrayListOf(
            getString(R.string.setting_feedback_reason1), getString(R.string.setting_feedback_reason2),
            getString(R.string.setting_feedback_reason3), getString(R.string.setting_feedback_reason4),
            getString(R.string.setting_feedback_reason5), getString(R.string.setting_feedback_reason6)
        )
        // Must match the authority that sendFeedbackReport and clearFeedbackForm use for
        // FileProvider URIs.
        fileProviderAuthority = applicationInfo.packageName + ".provider"
        feedbackType = intent.getIntExtra(EXTRA_FROM_WHERE, -1)
        isPremium = PhotoPrefRepository.getInstance(this).isNewUser
        SharedInstance.getInstance()

        // Image feedback is on when the remote config bucket is "1", or when any of the SIM,
        // system-locale or context-locale countries is a core country.
        permissionsGranted =
            RemoteConfig.instance.bucket == "1" ||
            isInCoreCountries(getSimCountry(this)) ||
            isInCoreCountries(getSystemLocaleCountry()) ||
            isInCoreCountries(getCountryFromLocale(this))

        val rateScore = intent.getIntExtra(EXTRA_RATE_SCORE, 0)
        reasons.forEachIndexed { index, key ->
            reasonItems.add(ReasonItem(index, key))
        }

        // Only ratings 1 to 4 are kept; the default 0 and any value of 5 or more leave ratingLevel
        // unchanged.
        if (rateScore in (NONE_VALUE + 1) until 5)
            ratingLevel = rateScore

        // All fields above are set before the base onCreate runs, so they are in place when it
        // does.
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Unknown codes, including the missing-extra default -1, give "error".
     */
    private fun getSourceName(): String {
        var modelType = "error"
        when (feedbackType) {
            1 -> modelType = "a"
            2 -> modelType = "b"
            3 -> modelType = "c"
            4 -> modelType = "d"
            5 -> modelType = "setrate"
            6 -> modelType = "Y"
            18 -> modelType = "ask"
            7 -> modelType = "faq"
            10 -> modelType = "set"
            12 -> modelType = "Y1"
            17 -> modelType = "ask1"
            13 -> modelType = "samplechoose"
            14 -> modelType = "sampleview"
            15 -> modelType = "imgchoose"
            16 -> modelType = "imgview"
            19 -> modelType = "Avatar"
            20 -> modelType = "e"
            21 -> modelType = "low"
        }

        return modelType
    }

    /**
     * Index 5 and any other unmapped index fall back to "others".
     */
    private fun categoryLabel(key: ReasonItem): String = when (key.index) {
        0 -> "face"
        1 -> "effect"
        2 -> "bug"
        3 -> "dist"
        4 -> "pro"
        else -> "others"
    }

    override fun onStart() {
        super.onStart()
        // After a send, the text field and reason list are disabled, the hint view is shown, and
        // the send events are logged on each later onStart.
        if (clickedSend) {
            feedbackEditText?.clearFocus()
            feedbackEditText?.isEnabled = false
            emptyImageHintView?.visibility = View.VISIBLE
            reasonAdapter?.isEnabled = false
            EventLogger.logEvent("ask", "a_ask_N_show_send", isPremium == true)
            EventLogger.logEvent("ask", "a_ask_N_show_all", isPremium == true)
        }
    }

    companion object {
        private const val NONE_VALUE = 0
        private const val EXTRA_FROM_WHERE = "ei_o"
        private const val EXTRA_RATE_SCORE = "ei_rs"

        /** startMe with the rate score and request code left at their defaults. */
        @JvmStatic
        fun startMeWithDefaults(activity: Activity, from: Int, defaults: Int = 0) = startMe(activity, from)

        /**
         * Launches RFeedBack, not this class directly, with the source code and rating as extras.
         */
        fun startMe(activity: Activity, from: Int, rateScore: Int? = null, requestCode: Int = 0) {
            val context = activity.applicationContext!!
            // Collects device identifiers in the background, waiting at most 3 seconds for the Firebase id
            runInBackground(context) {
                val uuid = DeviceIdManager.getInstance(context).getUuid()
                val videoUid = PhotoPrefRepository.getInstance(context).videoUid
                // If the Firebase app instance id does not arrive within 3000 ms, firebaseId is
                // null and the text "get Fb id timeout" is used in its place.
                val firebaseId = withTimeoutOrNull(3000L) {
                    suspendCoroutine<String?> { continuation ->
                        FirebaseAnalytics.getInstance(context).appInstanceId
                            .addOnCompleteListener(CompleteListener(continuation))
                    }
                }
                "uuid:$uuid | video uid:$videoUid | FbId:${firebaseId ?: "get Fb id timeout"}"
            }
            // The request code defaults to 0.
            val intent = Intent(activity, RFeedBack::class.java)
            intent.putExtra(EXTRA_FROM_WHERE, from)
            intent.putExtra(EXTRA_RATE_SCORE, rateScore)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
