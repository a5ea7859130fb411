/*
 * Shows the output of an enhance job (result modes 100 and 101) or a cartoon job (mode 102) for a
 * record id passed in the launching intent. The same screen gates saving behind a subscription, a
 * rewarded ad or a purchase screen. initView loads the record, picks selectedMode and the current
 * image, wires the views and schedules the first-run bubble and offer tasks. onResume re-checks
 * that the selected 1x or 3x output still exists. A save runs from showActionDialog through the
 * pendingSave and isUnlocked flags, which the ad, billing and onActivityResult callbacks set
 * before handlePendingResult shares the file. finishAndRelease unregisters the billing and ad
 * listeners and drops compare-view references before finishing.
 */
package ai.photo.enhancer.photoclear.process.f_a_result

import ads.ProManager
import ads.ViewCallback
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.process.e_process.ProcessActivity
import ai.photo.enhancer.photoclear.process.g_result.ResultShareActivity
import analytics.Analytics
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anim.BubbleFadeListener
import anim.BubbleUpdateListener
import app.AppConfig
import app.Logger
import app.PageTracker
import app.VipState
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import billing.BillingManager
import cartoon.CharmClickListener
import click.ClickUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.firebase.crashlytics.FirebaseCrashlytics
import core.DebugText
import core.EventKey
import core.ModeClickListener
import app.request.StringDecoder
import crash.CrashLog
import db.CartoonRecordStore
import db.EnhanceRecordStore
import exit.ExitDialog
import gallery.GalleryItem
import guard.SignatureGuard
import listeners.BackClickListener
import listeners.BubbleEndListener
import listeners.BubbleInterpolator
import listeners.CartoonUnlockDialog
import listeners.CompareTouchListener
import listeners.FeedbackClickListener
import listeners.Get3xClickListener
import listeners.NextAnimatorListener
import listeners.RemoveWatermarkClickListener
import listeners.ResultClickListener
import listeners.ResultDelayedTask
import listeners.ResultTask
import listeners.SaveClickListener
import listeners.SaveResultDialog
import model.ComparePair
import model.Language
import offer.CouponOfferDialog
import offer.RewardOfferDialog
import offer.TrialOfferLoader
import order.PurchaseFailure
import preload.ImagePreloader
import preload.PreloadDefaults
import purchase.PurchaseListener
import purchase.PurchaseStateListener
import purchase.RestoreListener
import record.CartoonRecord
import record.EnhanceRecord
import app.avatar.repo.RemoteConfig
import remote.SmileClickListener
import settings.AppSettings
import state.ResultState
import store.LanguageUtil
import store.PrefStore
import support.ErrorLogger
import support.RewardAdListener
import thumb.ThumbAdapter
import tips.PurchaseTipDialog
import refreshheader.TouchState
import unnamed.RewardAdManager
import util.CommonUtils
import app.security.SignatureVerifier as InstallGuard
import java.io.File
import java.io.FileOutputStream
import java.util.Arrays

/**
 * Registers itself as the reward-ad, thumbnail-selection, compare-progress, ad-view, purchase,
 * purchase-state and restore listener, so one instance receives every callback that can unlock or
 * advance a save. Those registrations are added in initView and removed in finishAndRelease.
 */
class ResultShowActivity : BaseActivity(), RewardAdListener, ThumbAdapter.OnItemSelectListener,
    ResultPhotoEnhancerCompareView.OnProgressUpdateListener, ViewCallback, PurchaseListener,
    PurchaseStateListener, RestoreListener {

    /**
     * The smile style label. It takes part in the gradient reset in applyGradientText together
     * with toonText and charmText.
     */
    var smileText: AppCompatTextView? = null
    /**
     * Holds the three cartoon style choices. It is made visible only in mode 102 and hidden for
     * enhance results.
     */
    var cartoonModeGroup: Group? = null
    /**
     * The save/upgrade dialog. showActionDialog creates it once and reuses it, changing only its
     * type between shows. finishAndRelease clears it.
     */
    var enhanceDialog: SaveResultDialog? = null
    /**
     * Holds the compare pairs for the current 1x or 3x result. For enhance records it is created
     * even when the thumbnail strip is hidden, so getSelectedItem and items stay usable by save,
     * share and logging code.
     */
    var thumbAdapter: ThumbAdapter? = null
    /**
     * Loaded in initView for modes 100 and 101. It stays null in cartoon mode, which several
     * methods use to return early.
     */
    var enhanceRecord: EnhanceRecord? = null
    /**
     * Loaded in initView for mode 102 only. Its toon, charm and smile paths decide which cartoon
     * styles can be shown right away and which must be produced by ProcessActivity first.
     */
    var cartoonRecord: CartoonRecord? = null
    /**
     * The original/result file pair shown by compareView. It is set in initView, showModeContent
     * and onItemSelected, and it is read only by updateCompareView.
     */
    var currentPair: ComparePair? = null
    /**
     * The cartoon image currently on screen. selectResultStyle sets it to the toon, charm or smile
     * path, and the save, share and back paths derive the watermarked file name from it.
     */
    var currentResultPath: String? = null
    /**
     * The timeout timer that runs while an ad loads. startCountdown replaces it, and
     * cancelCountdown stops it once the ad loads, shows, fails or closes.
     */
    var countDownTimer: CountDownTimer? = null
    var adDialog: ExitDialog? = null
    var clearDialog: CartoonUnlockDialog? = null
    /**
     * Set when a 1x result has been shared through the save flow. It feeds the saved/unsaved part
     * of the result-shown analytics value.
     */
    var isSaved = false
    /**
     * Grants one save. Rewards, purchases, restores and active subscriptions set it.
     * handlePendingResult resets it after use unless the user is subscribed, so a non-subscriber
     * needs a new unlock for each save.
     */
    var isUnlocked = false
    /**
     * Marks that the user asked to save and is waiting for an unlock. Ad and purchase callbacks
     * check it before continuing, and handlePendingResult clears it once the result is shared.
     */
    var pendingSave = false
    /**
     * Set when the user picks a cartoon style to unlock by ad. It tells onAdLoaded and
     * onAdDismissed that an ad event belongs to the cartoon flow and not to a save.
     */
    var pendingCartoonReward = false
    /**
     * Restored from saved state. When it is true, cartoon results are shown and shared without the
     * watermark frame.
     */
    var isWatermarkRemoved = false
    /**
     * The latest slider position reported by compareView, kept only for onSaveInstanceState. When
     * null, 0.5 is saved.
     */
    var compareProgress: Float? = null
    /**
     * Set in initView when the special offer applies. It makes handleProUnlock open the reward
     * offer dialog instead of the purchase screen.
     */
    var hasRewardOffer = false
    /**
     * Set in initView when the limited offer applies and the special offer does not.
     * handleProUnlock then opens the coupon dialog.
     */
    var hasCouponOffer = false
    /**
     * The before/after comparison widget for enhance results. finishAndRelease detaches its
     * bitmaps, files and callbacks and then nulls it.
     */
    var compareView: ResultPhotoEnhancerCompareView? = null
    var enhanceCard: View? = null
    /**
     * Set by the offer dialogs when they are opened from the 3x flow rather than from saving.
     * onPurchaseSuccess then starts 3x processing once and clears it.
     */
    var pendingEnhance3x = false
    var showResultView: View? = null
    var modeBackground: View? = null
    /**
     * Remembers whether the save dialog was opened by the back button. The dialog callbacks read
     * it when they run, which picks the analytics value, purchase screen type and ad scene.
     */
    var isFromBack = false
    var tab1x: AppCompatTextView? = null
    var tab3x: AppCompatTextView? = null
    var tab1xSelected: View? = null
    var tab3xSelected: View? = null
    var get3xBubble: View? = null
    var get3xBubbleText: AppCompatTextView? = null
    var proTag: AppCompatTextView? = null
    var saveGroup: Group? = null
    var get3xGroup: Group? = null
    var proDiscount: AppCompatImageView? = null
    var watermarkCard: CardView? = null
    var watermarkImage: AppCompatImageView? = null
    var removeWatermarkImage: AppCompatImageView? = null
    var toonImage: AppCompatImageView? = null
    var toonText: AppCompatTextView? = null
    var charmImage: AppCompatImageView? = null
    var charmText: AppCompatTextView? = null
    var smileImage: AppCompatImageView? = null
    /**
     * The result type from the intent: 100 and 101 are enhance results and 102 is a cartoon
     * result. Other values pass most checks as neither.
     */
    var resultMode = 100
    /**
     * For enhance results, 1 means the 1x output and 2 the 3x output. For cartoon results, 3, 4
     * and 5 mean the toon, charm and smile styles. Tabs, analytics and the save flow all branch on
     * it.
     */
    var selectedMode = 1
    /**
     * Paths already shared in this session, kept across recreation. onBackPressed and
     * onItemSelected compare against it to decide whether unsaved work exists.
     */
    var savedPaths = ArrayList<String>()
    /**
     * The cartoon style to generate after a rewarded ad loads, 4 for charm and 5 for smile.
     * onAdLoaded resets it to 3 once used.
     */
    var pendingCartoonStyle = 3
    /**
     * Read from AppConfig in initView. usesNewBilling compares it to pick ProManager or
     * RewardAdManager, and a non-empty value is passed to RewardAdManager requests as a flag.
     */
    var adSource = ""
    /**
     * Read from AppConfig in initView. The save dialog maps it to the purchase screen type to
     * open.
     */
    var iapGroup = ""
    /**
     * Normalized in initView from AppConfig.offerGroup into one of a few values. The offer
     * readiness checks and the promo analytics compare against it.
     */
    var offerGroup = StringDecoder.decode("", "")
    /**
     * Cleared in onPause and when an offer dialog opens. Delayed offer tasks may use it to learn
     * whether the screen is still eligible to pop an offer.
     */
    var canShowOffer = true

    /**
     * Holds the saved-state keys and the entry points that start the screen with a record id and
     * result type.
     */
    companion object Launcher {

        /**
         * These keys store the slider position, shared paths, selected mode and watermark state in
         * onSaveInstanceState, and onCreate reads them back. The last two read the launch extras
         * in initView.
         */
        @JvmField
        val KEY_PROGRESS: String = StringDecoder.decode("", "")

        @JvmField
        val KEY_SAVED_PATHS: String = StringDecoder.decode("", "")

        @JvmField
        val KEY_SELECTED_MODE: String = StringDecoder.decode("", "")

        @JvmField
        val KEY_WATERMARK_REMOVED: String = StringDecoder.decode("", "")

        @JvmField
        val KEY_RECORD_ID: String = StringDecoder.decode("", "")

        @JvmField
        val KEY_RESULT_TYPE: String = StringDecoder.decode("", "")

        /**
         * Starts the screen for an enhance record by putting its id and the result type into the
         * intent extras. The caller chooses 100 or 101 as resultType.
         */
        fun startForEnhance(activity: Activity, record: EnhanceRecord, resultType: Int) {
            val intent = Intent(activity, ResultShowActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), record.id)
            intent.putExtra(StringDecoder.decode("", ""), resultType)
            activity.startActivity(intent)
        }

        /**
         * Starts the screen for a cartoon record the same way as startForEnhance. The caller is
         * expected to pass 102 so initView looks the id up in the cartoon store.
         */
        fun startForCartoon(activity: Activity, record: CartoonRecord, resultType: Int) {
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            val intent = Intent(activity, ResultShowActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), record.id)
            intent.putExtra(StringDecoder.decode("", ""), resultType)
            activity.startActivity(intent)
        }

        /**
         * Returns a label for cartoon (102) or pro enhance (101) results and an empty string for
         * any other mode, including 100.
         */
        @JvmStatic
        fun getModeLabel(activity: ResultShowActivity): String {
            val mode = activity.resultMode
            return if (mode == 102) StringDecoder.decode("", "")
            else if (mode == 101) StringDecoder.decode("", "")
            else ""
        }
    }

    /**
     * Restores state before super.onCreate so that the fields already hold their saved values when
     * the base class runs. A missing float reads back as 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            compareProgress = savedInstanceState.getFloat(KEY_PROGRESS)
            savedPaths = savedInstanceState.getStringArrayList(KEY_SAVED_PATHS) ?: ArrayList()
            selectedMode = savedInstanceState.getInt(KEY_SELECTED_MODE)
            isWatermarkRemoved = savedInstanceState.getBoolean(KEY_WATERMARK_REMOVED)
        }
        // After the base setup, two signature checks run. Each reads a slice of a signature string
        // and compares it with an expected byte array. Any exception, including a slice that falls
        // outside the string, ends in the matching fail call.
        super.onCreate(savedInstanceState)
        // Integrity check: compares the app signature with the expected value
        val divisor: Long
        try {
            // substring throws when the signature is shorter than the end index. The catch below
            // then calls SignatureGuard.fail.
            val signature = SignatureGuard.readSignature(this).substring(1979, 2010)
            val bytes = signature.toByteArray()
            val expected = "".toByteArray()
            val currentTimeMillis = System.currentTimeMillis()
            // With divisor 2, the parity of the current millisecond picks the check. Even times
            // compare only a random prefix, and odd times compare the whole arrays with
            // Arrays.equals.
            divisor = 2
            if (currentTimeMillis % divisor == 0L) {
                // checkCount falls in [0, size/2). The loop compares indices 0 through checkCount
                // inclusive, so a 40-byte slice checks between 1 and 20 leading bytes.
                val checkCount = SignatureGuard.random.nextInt(0, bytes.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > checkCount) {
                        // 134217728 equals 0x8000000. Only this all-match path makes result xor
                        // 0x8000000 zero, while the mismatch value 16 leaves a nonzero result and
                        // triggers fail.
                        result = 134217728
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if (result xor 0x8000000 != 0) {
                    SignatureGuard.fail()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                SignatureGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureGuard.fail()
        }
        // The second check repeats the first one on InstallGuard with its own slice. It reuses the
        // divisor assigned in the first block, so both checks use the same parity rule.
        try {
            val signature = InstallGuard.readSignature(this).substring(273, 304)
            val bytes = signature.toByteArray()
            val expected = "".toByteArray()
            if (System.currentTimeMillis() % divisor == 0L) {
                val checkCount = InstallGuard.random.nextInt(0, bytes.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > checkCount) {
                        result = 134217728
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if (result xor 0x8000000 != 0) {
                    InstallGuard.fail()
                }
                // On the sampled branch, onCreate ends here and the full Arrays.equals comparison
                // below is skipped.
                return
            }
            if (!Arrays.equals(expected, bytes)) {
                InstallGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            InstallGuard.fail()
        }
    }

    /**
     * Saves the fields that onCreate restores. A slider that never reported progress is stored as
     * 0.5, so after recreation the saved position is either a reported value or that midpoint.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat(KEY_PROGRESS, compareProgress ?: 0.5f)
        outState.putStringArrayList(KEY_SAVED_PATHS, savedPaths)
        outState.putInt(KEY_SELECTED_MODE, selectedMode)
        outState.putBoolean(KEY_WATERMARK_REMOVED, isWatermarkRemoved)
    }

    override fun onPause() {
        super.onPause()
        // Blocks delayed offer popups while the screen is paused. The matching ad manager is told
        // to pause.
        canShowOffer = false
        if (usesNewBilling()) {
            ProManager.instance().onPause(this)
        } else {
            RewardAdManager.instance().onPause(this)
        }
    }

    /**
     * Resumes the active ad manager, reports the page with its request code, and closes the
     * no-network dialog if the device is back online.
     */
    override fun onResume() {
        super.onResume()
        if (usesNewBilling()) {
            ProManager.instance().onResume(this)
        } else {
            RewardAdManager.instance().onResume(this)
        }
        PageTracker.get(this).onPageResume(this, getRequestCode())
        if (isNetworkAvailable()) {
            adDialog?.dismiss()
        }
        // Falls back between the 1x and 3x tabs when the selected output is missing. For example,
        // with selectedMode 2 and an empty result3xPath, the mode becomes 1 and return@run skips
        // the reverse check. Cartoon modes 3 to 5 match neither branch.
        run {
            if (selectedMode == 2) {
                val has3x = !enhanceRecord?.result3xPath.isNullOrEmpty()
                if (!has3x) {
                    selectedMode = 1
                    updateModeTabs()
                    showModeContent()
                    return@run
                }
            }
            if (selectedMode == 1) {
                val has1x = !enhanceRecord?.result1xPath.isNullOrEmpty()
                if (!has1x) {
                    selectedMode = 2
                    updateModeTabs()
                    showModeContent()
                }
            }
        }
        // If an ad finished loading while the screen was away, onAdLoaded runs now so a waiting
        // save can still show it.
        if (usesNewBilling()) {
            if (ProManager.instance().isReady()) {
                onAdLoaded()
            }
        } else if (RewardAdManager.instance().isReady()) {
            onAdLoaded()
        }
        // Logs the result-shown event once when another screen has raised the flag, and lowers the
        // flag first so that later resumes do not repeat the event.
        if (ResultState.needsLog) {
            ResultState.needsLog = false
            logResultShown()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Logs the back event and then decides whether to close right away or to ask about unsaved
     * work through the save dialog.
     */
    override fun onBackPressed() {
        if (resultMode == 102) {
            val value = StringDecoder.decode("", "") + getToonTag()
            val event = EventKey.build("", "", value, "", "")
            if (Logger.isDebug) {
                Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
            }
            Analytics.log(event, value)
        } else {
            val value = StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            val event = StringDecoder.decode("", "")
            if (Logger.isDebug) {
                Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
            }
            Analytics.log(event, value)
        }
        val mode = resultMode
        // Modes 100 and 101 go to the else branch. Mode 102 with no current path, and any other
        // mode, does nothing.
        if (mode != 100 && mode != 101) {
            if (mode == 102) {
                var path = currentResultPath
                if (path != null) {
                    // Without watermark removal, the saved file is the framed copy that
                    // shareWatermarkedImage writes. The same name is built here, the extension
                    // removed and a suffix appended, so the savedPaths lookup matches that file.
                    // An empty placeholder file is created when none exists.
                    if (!isWatermarkRemoved) {
                        StringDecoder.decode("", "")
                        val file = File(path)
                        val parent = file.parentFile
                        if (!(parent != null && parent.exists())) {
                            file.parentFile?.mkdirs()
                        }
                        val name = CommonUtils.removeExtension(path)
                        val newFile = File(name + StringDecoder.decode("", ""))
                        if (!newFile.exists()) {
                            newFile.createNewFile()
                        }
                        path = newFile.path
                    }
                    // An unsaved result opens the save dialog in back mode. A result already
                    // shared closes the screen.
                    if (!savedPaths.contains(path)) {
                        showActionDialog(true)
                    } else {
                        finishAndRelease()
                    }
                }
            }
        } else {
            // With no adapter or no selection, resultPath is null and cannot be in savedPaths, so
            // the dialog opens.
            val currentPair = thumbAdapter?.getSelectedItem()
            val resultPath = currentPair?.resultPath
            if (resultPath !in savedPaths) {
                showActionDialog(true)
            } else {
                finishAndRelease()
            }
        }
    }

    /**
     * Handles returns from the purchase screens (1011 to 1014) and from ProcessActivity or
     * ResultShareActivity (1001). After that, every result code of 200 refreshes the unlock state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 1001) {
            when (requestCode) {
                // 1011 comes from the save dialog's upgrade button. pendingSave is set so that the
                // second handlePendingResult call below can finish the save once isUnlocked has
                // been updated.
                1011 -> if (resultCode == 200) {
                    pendingSave = true
                    handlePendingResult()
                }
                // 1012 comes from handleProUnlock. It is called again with fromUser false, so an
                // active VIP switches to the 3x tab and the offer dialogs are skipped.
                1012 -> if (resultCode == 200) {
                    handleProUnlock(0, false)
                }
                // 1013 and 1014 are the charm and smile purchases from the unlock dialog.
                // selectResultStyle shows the style, or starts its generation when the file does
                // not exist yet.
                1013 -> if (resultCode == 200) {
                    selectResultStyle(4)
                    dismissUnlockDialog()
                }
                1014 -> if (resultCode == 200) {
                    selectResultStyle(5)
                    dismissUnlockDialog()
                }
            }
        } else if (resultCode != 205) {
            if (resultCode != 210 && resultCode != 220) {
                if (resultCode == 230 || resultCode == 240 || resultCode == 250) {
                    when (resultCode) {
                        230 -> selectResultStyle(3)
                        240 -> selectResultStyle(4)
                        250 -> selectResultStyle(5)
                    }
                    val cartoonRecord = cartoonRecord
                    // While the charm or smile image is still missing, another rewarded ad is
                    // preloaded so that unlocking the remaining style can start without waiting.
                    if (cartoonRecord != null && (cartoonRecord.charmPath.length == 0 || cartoonRecord.smilePath.length == 0)) {
                        ProManager.instance().preload(this, 2, getCartoonMode())
                    }
                }
            } else {
                selectedMode = if (resultCode == 210) 1 else 2
                updateModeTabs()
                showModeContent()
            }
        } else {
            finishAndRelease()
        }
        // Order matters for 1011. The first handlePendingResult call runs before isUnlocked is
        // set, so it does nothing. Here a subscription sets isUnlocked, and the second call then
        // shares the result.
        if (resultCode == 200) {
            if (BillingManager.get(this).isSubscribed()) {
                isUnlocked = true
            }
            updateProBadge()
            enhanceDialog?.dismiss()
            if (pendingSave) {
                handlePendingResult()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Loads the record, validates it, reads configuration, registers listeners, picks the initial
     * result and builds the mode-specific layout. A missing record or source file finishes the
     * screen before any view is bound.
     */
    override fun initView() {
        try {
            val recordId = intent.getLongExtra(KEY_RECORD_ID, -1L)
            // The type defaults to 100, so an intent without a type is treated as a standard
            // enhance result.
            val type = intent.getIntExtra(KEY_RESULT_TYPE, 100)
            resultMode = type
            if (type != 100 && type != 101) {
                if (type == 102) {
                    cartoonRecord = CartoonRecordStore.get(this).find(recordId)
                }
            } else {
                enhanceRecord = EnhanceRecordStore.get(this).find(recordId)
            }
        } catch (e: Throwable) {
            ErrorLogger.log(e, StringDecoder.decode("", ""))
        }
        val mode = resultMode
        if (mode != 100 && mode != 101) {
            if (mode == 102) {
                if (cartoonRecord == null) {
                    finishAndRelease()
                    return
                }
                val record = cartoonRecord!!
                // A record whose source image file is gone is reported to the crash log and to
                // Crashlytics, and the screen closes instead of showing a broken comparison.
                if (!File(record.sourcePath).exists()) {
                    val message = StringDecoder.decode("", "")
                    val exception = RuntimeException(message)
                    val title = StringDecoder.decode("", "")
                    CrashLog.write("$title $exception", this)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(title, exception))
                    finishAndRelease()
                    return
                }
            }
        } else {
            if (enhanceRecord == null) {
                finishAndRelease()
                return
            }
            val record = enhanceRecord!!
            if (!File(record.sourcePath).exists()) {
                val message = StringDecoder.decode("", "")
                val exception = RuntimeException(message)
                val title = StringDecoder.decode("", "")
                CrashLog.write("$title $exception", this)
                FirebaseCrashlytics.getInstance().recordException(Throwable(title, exception))
                finishAndRelease()
                return
            }
        }
        // Warms the image preloader with the history paths followed by the built-in default items,
        // passing 5 as its limit argument.
        val historyPaths = AppSettings.get(this).getHistoryPaths()
        val items = ArrayList<GalleryItem>()
        for (path in historyPaths) {
            val item = GalleryItem()
            item.path = path
            items.add(item)
        }
        items.addAll(PreloadDefaults.items)
        val preloader = ImagePreloader.instance()
        preloader.preload(applicationContext, items, 5)
        // RemoteConfig.init runs before each AppConfig read. adSource, iapGroup and offerGroup are
        // read here once and reused for the rest of the screen's life.
        RemoteConfig.init(this)
        adSource = AppConfig.instance().getAdSource()
        RemoteConfig.init(this)
        iapGroup = AppConfig.instance().getIapGroup()
        RemoteConfig.init(this)
        val group = AppConfig.instance().offerGroup
        // Maps the remote offer group onto a fixed set of values, with a default for anything
        // unrecognized. The offer checks and analytics compare against the result.
        offerGroup = when (group) {
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
        // These three registrations are undone in finishAndRelease.
        BillingManager.get(this).addPurchaseListener(this)
        BillingManager.get(this).addStateListener(this)
        BillingManager.get(this).addRestoreListener(this)
        // Users who still need to unlock get a rewarded ad preloaded for scene 2 before they tap
        // save. Everyone else starts with isUnlocked set, so saving goes straight to sharing.
        if (VipState.instance().needsUnlock(this)) {
            if (usesNewBilling()) {
                ProManager.instance().preload(this, 2, getCartoonMode())
            } else {
                RewardAdManager.instance().setListener(this)
                RewardAdManager.instance().request(this, 2, adSource.length > 0)
            }
            val value = StringDecoder.decode("", "") + getFlowTag()
            val event = EventKey.build("", "", value, "", "")
            if (Logger.isDebug) {
                Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
            }
            Analytics.log(event, value)
        } else {
            isUnlocked = true
        }
        // Cartoon results move an enhance-style selection (1 or 2) onto the toon style 3. Enhance
        // results prefer 3x whenever a 3x path exists, which overrides a restored selectedMode.
        val currentMode = resultMode
        if (currentMode != 100 && currentMode != 101) {
            if (currentMode == 102) {
                val selected = selectedMode
                if (selected == 1 || selected == 2) {
                    selectedMode = 3
                    currentResultPath = cartoonRecord?.toonPath
                }
            }
        } else {
            val has3x = !enhanceRecord?.result3xPath.isNullOrEmpty()
            if (has3x) {
                selectedMode = 2
                val record = enhanceRecord
                currentPair = ComparePair(record?.sourcePath ?: "", record?.result3xPath ?: "")
            } else {
                val record = enhanceRecord
                currentPair = ComparePair(record?.sourcePath ?: "", record?.result1xPath ?: "")
            }
        }
        // -16777216 is 0xFF000000, opaque black.
        setStatusBarColor(-16777216)
        val record = enhanceRecord
        val cartoon = cartoonRecord
        val type = resultMode
        // Re-checks that the record for the current mode exists. Modes outside 100 to 102 count as
        // present, and mode 102 requires cartoonRecord.
        val hasRecord = if (type != 100 && type != 101) type != 102 || cartoon != null else record != null
        if (!hasRecord) {
            return
        }
        compareView = findViewById(R.id.result_photo_compare_view)
        enhanceCard = findViewById(R.id.cv_enhance_pic)
        showResultView = findViewById(R.id.iv_just_show_result)
        modeBackground = findViewById(R.id.view_enhance_mode_bg)
        tab1x = findViewById(R.id.tv_1x)
        tab3x = findViewById(R.id.tv_3x)
        tab1xSelected = findViewById(R.id.view_mode_1x_selected)
        tab3xSelected = findViewById(R.id.view_mode_3x_selected)
        get3xBubble = findViewById(R.id.view_get_3X_effect)
        get3xBubbleText = findViewById(R.id.tv_3x_bubble)
        proTag = findViewById(R.id.tv_tag_pro)
        saveGroup = findViewById(R.id.group_bt_save)
        get3xGroup = findViewById(R.id.group_bt_get_3x_result)
        proDiscount = findViewById(R.id.iv_pro_discount)
        watermarkCard = findViewById(R.id.cv_pic_watermark)
        watermarkImage = findViewById(R.id.iv_pic_watermark)
        removeWatermarkImage = findViewById(R.id.iv_cartoon_remove_watermark)
        toonImage = findViewById(R.id.iv_cartoon_toon)
        toonText = findViewById(R.id.tv_cartoon_toon)
        charmImage = findViewById(R.id.iv_cartoon_charm)
        charmText = findViewById(R.id.tv_cartoon_charm)
        smileImage = findViewById(R.id.iv_cartoon_smile)
        smileText = findViewById(R.id.tv_cartoon_smile)
        cartoonModeGroup = findViewById(R.id.group_cartoon_mode)
        // Binds the click handlers. ClickUtils.onSingleClick wraps the back, feedback, save,
        // get-3x and remove-watermark buttons, while the tabs and style images use plain
        // listeners.
        compareView?.setOnProgressUpdate(this)
        ClickUtils.onSingleClick(findViewById<View>(R.id.iv_back), action = BackClickListener(this))
        ClickUtils.onSingleClick(findViewById<View>(R.id.iv_feedback), action = FeedbackClickListener(this))
        ClickUtils.onSingleClick(findViewById<View>(R.id.view_bt_bg_save), action = SaveClickListener(this))
        ClickUtils.onSingleClick(findViewById<View>(R.id.view_bt_bg_get_3x_result), action = Get3xClickListener(this))
        ClickUtils.onSingleClick(findViewById<View>(R.id.iv_remove_watermark), action = RemoveWatermarkClickListener(this))
        tab1x?.setOnClickListener(ModeClickListener(this, 14))
        tab3x?.setOnClickListener(ResultClickListener(this, 0))
        val touchState = TouchState()
        showResultView?.setOnTouchListener(CompareTouchListener(touchState, this))
        toonImage?.setOnClickListener(ResultClickListener(this, 1))
        charmImage?.setOnClickListener(CharmClickListener(cartoon, this, 1))
        smileImage?.setOnClickListener(SmileClickListener(cartoon, this, 3))
        val thumbList = findViewById<RecyclerView>(R.id.rcv_thumb_list)
        val listMode = resultMode
        // The cartoon branch hides every enhance-only view and shows the three style cards and the
        // watermark frame. The enhance branch below needs a non-null record.
        if (listMode != 100 && listMode != 101 || record == null) {
            if (listMode == 102) {
                modeBackground?.visibility = View.GONE
                tab1x?.visibility = View.GONE
                tab3x?.visibility = View.GONE
                tab1xSelected?.visibility = View.GONE
                tab3xSelected?.visibility = View.GONE
                proTag?.visibility = View.GONE
                showResultView?.visibility = View.GONE
                thumbList.visibility = View.GONE
                enhanceCard?.visibility = View.GONE
                cartoonModeGroup?.visibility = View.VISIBLE
                watermarkCard?.visibility = View.VISIBLE
                val toon = toonImage
                if (toon != null) {
                    // The corner radius is 19 dp rounded to pixels: at density 2.75, 19 × 2.75 +
                    // 0.5 = 52.75, which truncates to 53 px.
                    Glide.with(toon).load(R.drawable.pic_result_toon)
                        .transform(CenterCrop(), RoundedCorners((resources.displayMetrics.density * 19.0f + 0.5).toInt()))
                        .into(toon)
                }
                val charm = charmImage
                if (charm != null) {
                    Glide.with(charm).load(R.drawable.pic_result_charm)
                        .transform(CenterCrop(), RoundedCorners((resources.displayMetrics.density * 19.0f + 0.5).toInt()))
                        .into(charm)
                }
                val smile = smileImage
                if (smile != null) {
                    Glide.with(smile).load(R.drawable.pic_result_smile)
                        .transform(CenterCrop(), RoundedCorners((resources.displayMetrics.density * 19.0f + 0.5).toInt()))
                        .into(smile)
                }
                loadResultImage()
                // Applies the chosen style, which sets currentResultPath, loads it and highlights
                // the matching card. loadResultImage on the line above returns early when no path
                // is set yet.
                selectResultStyle(selectedMode)
            }
        } else {
            // The thumbnail strip is shown only when the selected output has more than one pair.
            // The adapter exists either way. Orientation 0 is LinearLayoutManager.HORIZONTAL.
            if ((if (selectedMode == 1) record.get1xPairs() else record.get3xPairs()).size > 1) {
                thumbList.visibility = View.VISIBLE
                thumbAdapter = ThumbAdapter(this, this)
                thumbList.adapter = thumbAdapter
                thumbList.layoutManager = LinearLayoutManager(this, 0, false)
            } else {
                thumbAdapter = ThumbAdapter(this, this)
                thumbList.visibility = View.GONE
            }
            val get3xText = findViewById<AppCompatTextView>(R.id.tv_get_3x_result)
            val template = getString(R.string.x_enhance)
            val placeholder = StringDecoder.decode("", "")
            val times = getString(R.string._3x)
            // Fills the placeholder in the x_enhance template with the 3x label for the get-3x
            // button.
            get3xText.text = template.replace(placeholder, times)
            cartoonModeGroup?.visibility = View.GONE
            watermarkCard?.visibility = View.GONE
            enhanceCard?.visibility = View.VISIBLE
            updateModeTabs()
            showModeContent()
            val current = enhanceRecord
            if (current != null) {
                if (selectedMode == 1) {
                    thumbAdapter?.setData(current.get1xPairs())
                } else {
                    thumbAdapter?.setData(current.get3xPairs())
                }
            }
            // Posting runs the task after compareView has been laid out.
            compareView?.post(ResultDelayedTask(this, 0))
        }
        // The get-3x hint bubble is shown on the first enhance result only. The flag is read
        // lazily from preferences and persisted as soon as the bubble is considered, so it is not
        // shown again even when 3x is already selected.
        if (resultMode == 102) {
            get3xBubble?.visibility = View.GONE
        } else {
            val settings = AppSettings.get(this)
            if (settings.resultBubbleShown == null) {
                settings.resultBubbleShown = PrefStore.get(settings.context).getBoolean(AppSettings.KEY_RESULT_BUBBLE, false)
            }
            if (settings.resultBubbleShown != true) {
                val updated = AppSettings.get(this)
                updated.resultBubbleShown = true
                PrefStore.get(updated.context).putBoolean(AppSettings.KEY_RESULT_BUBBLE, true)
                if (selectedMode == 2) {
                    get3xBubble?.visibility = View.GONE
                } else {
                    get3xBubble?.visibility = View.VISIBLE
                    val template = getString(R.string.get_x_effect)
                    val times = getString(R.string._3x)
                    val bubbleText = template.replace(StringDecoder.decode("", ""), times)
                    get3xBubbleText?.text = bubbleText
                    val dimension = resources.getDimension(R.dimen.cm_dp_5)
                    // The bounce animator runs 1000 ms with repeatCount 3, four passes or about 4
                    // s. NextAnimatorListener chains the 500 ms fade animator, whose end listener
                    // handles the bubble afterwards.
                    val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    animator.interpolator = BubbleInterpolator(dimension)
                    animator.duration = 1000L
                    animator.repeatCount = 3
                    val fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
                    fadeAnimator.interpolator = LinearInterpolator()
                    fadeAnimator.duration = 500L
                    animator.addUpdateListener(BubbleUpdateListener(this, 7))
                    animator.addListener(NextAnimatorListener(fadeAnimator))
                    fadeAnimator.addUpdateListener(BubbleFadeListener(this, 3))
                    fadeAnimator.addListener(BubbleEndListener(this))
                    animator.start()
                }
            } else {
                get3xBubble?.visibility = View.GONE
            }
        }
        // New English users in the matching trial group get the trial offer loaded, and a delayed
        // task runs 4 s later.
        if (shouldShowFreeTrial() && AppConfig.instance().trialGroup == StringDecoder.decode("", "")) {
            TrialOfferLoader.load(this)
            CommonUtils.runDelayed(ResultDelayedTask(this, 3), 4000L)
        }
        updateProBadge()
        // The special offer is preferred to the limited offer. Whichever applies swaps the pro
        // badge and schedules its task 4 s later, and handleProUnlock uses the matching flag.
        if (shouldShowPromo()) {
            if (isSpecialOfferReady()) {
                proTag?.visibility = View.GONE
                proDiscount?.visibility = View.VISIBLE
                hasRewardOffer = true
                CommonUtils.runDelayed(ResultTask(this, 1), 4000L)
            } else if (isLimitedOfferReady()) {
                proTag?.text = getString(R.string.free)
                hasCouponOffer = true
                CommonUtils.runDelayed(ResultDelayedTask(this, 2), 4000L)
            }
        }
        // Logs the result-shown event and clears the flag so that the following onResume does not
        // log it a second time.
        ResultState.needsLog = false
        logResultShown()
    }

    /**
     * Builds the analytics suffix from the selected thumbnail position. With checkPremium,
     * non-premium users get an empty suffix.
     */
    fun getWatermarkSuffix(checkPremium: Boolean = false): String {
        if (checkPremium && !BillingManager.get(this).isPremium(true)) {
            return ""
        }
        val adapter = thumbAdapter
        val tag = if (adapter != null) {
            if (adapter.selectedPosition == 0) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        } else {
            null
        }
        return "_$tag"
    }

    /**
     * selectedMode 1 gives the 1x label. Every other value, including cartoon styles, gives the
     * second label.
     */
    fun getResultTag(): String = if (selectedMode == 1) {
        StringDecoder.decode("", "")
    } else {
        StringDecoder.decode("", "")
    }

    /**
     * Buckets the number of compare pairs: exactly 2, 3 to 6, more than 6, or anything else (0 or
     * 1). Four pairs land in the second bucket.
     */
    fun getCountTag(): String {
        val size = thumbAdapter?.items?.size ?: 0
        return when {
            size == 2 -> StringDecoder.decode("", "")
            size in 3..6 -> StringDecoder.decode("", "")
            size > 6 -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }

    /**
     * Labels the cartoon style 3, 4 or 5 in mode 102. It returns an empty string for other styles
     * and for enhance results.
     */
    fun getToonTag(): String {
        if (resultMode != 102) return ""
        return when (selectedMode) {
            3 -> StringDecoder.decode("", "")
            4 -> StringDecoder.decode("", "")
            5 -> StringDecoder.decode("", "")
            else -> ""
        }
    }

    /**
     * Picks the ad backend. When true, ProManager handles rewarded ads; otherwise RewardAdManager
     * does, and every ad call in this class branches on this.
     */
    fun usesNewBilling(): Boolean = adSource == StringDecoder.decode("", "")

    /**
     * Chooses between two labels by BillingManager.isPremium(true).
     */
    fun getSubscriptionTag(): String = if (BillingManager.get(this).isPremium(true)) StringDecoder.decode("", "") else StringDecoder.decode("", "")

    /**
     * The page request code reported to PageTracker: 1003 for cartoon, 1002 for pro enhance and
     * 1000 for anything else.
     */
    fun getRequestCode(): Int = when (resultMode) {
        102 -> 1003
        101 -> 1002
        else -> 1000
    }

    /**
     * Chooses an analytics flow label from adSource, with a fallback for unmatched sources.
     */
    fun getFlowTag(): String = when {
        adSource == StringDecoder.decode("", "") -> StringDecoder.decode("", "")
        adSource == StringDecoder.decode("", "") -> StringDecoder.decode("", "")
        else -> StringDecoder.decode("", "")
    }

    /**
     * Normalizes resultMode for the ad calls. Any value other than 101 or 102 is sent as 100.
     */
    fun getCartoonMode(): Int = when (resultMode) {
        101 -> 101
        102 -> 102
        else -> 100
    }

    // A failed lookup counts as connected
    private fun isNetworkAvailable(): Boolean {
        // "connectivity" is Context.CONNECTIVITY_SERVICE. The method returns true as soon as any
        // network reports connected, and false when the list is empty or none is connected.
        try {
            val connectivityManager = applicationContext.getSystemService("connectivity") as ConnectivityManager
            val networks = connectivityManager.allNetworks
            for (network in networks) {
                val networkInfo = connectivityManager.getNetworkInfo(network)
                if (networkInfo != null && networkInfo.isConnected) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
    }

    /**
     * Closes the screen after removing this activity from the ad manager and all three billing
     * listener lists, so that callbacks stop reaching it. It also stops the countdown and empties
     * compareView's bitmaps, files, labels and callback.
     */
    fun finishAndRelease() {
        if (usesNewBilling()) {
            ProManager.instance().listener = null
        } else {
            RewardAdManager.instance().removeListener(this)
        }
        val billing = BillingManager.get(this)
        StringDecoder.decode("", "")
        billing.purchaseListeners.remove(this)
        BillingManager.get(this).removeRestoreListener(this)
        val stateBilling = BillingManager.get(this)
        StringDecoder.decode("", "")
        stateBilling.stateListeners.remove(this)
        cancelCountdown()
        // Nulls the inner photo view's fields and then compareView's own references, so that
        // bitmaps held through the compare widget are not kept after the screen finishes.
        compareView?.let {
            it.photoCompareView?.let { view ->
                view.d = null
                view.e = null
                view.f = null
                view.g = null
                view.h = null
                view.i = null
                view.j = null
                view.k = null
            }
            it.photoCompareView = null
            it.sourceBitmap = null
            it.resultBitmap = null
            it.sourceFile = null
            it.resultFile = null
            it.leftLabel = null
            it.rightLabel = null
            it.progressCallback = null
        }
        compareView = null
        enhanceDialog = null
        adDialog = null
        clearDialog = null
        finish()
    }

    /**
     * Errors from cancel are logged, not thrown, so that ad callbacks can call this freely.
     */
    fun cancelCountdown() {
        try {
            countDownTimer?.cancel()
            countDownTimer = null
        } catch (e: Throwable) {
            ErrorLogger.log(e, StringDecoder.decode("", ""))
        }
    }

    /**
     * Starts a load-timeout timer and requests an ad. Normal saves use AppConfig's ad timeout.
     * Rewarded cartoon unlocks parse rewardTimeout, where "15000" gives 15000 ms and an empty or
     * non-numeric value falls back to 30000 ms.
     */
    fun startCountdown(isFromBack: Boolean, isRewardAd: Boolean) {
        val delay = if (!isRewardAd) {
            AppConfig.instance().getAdTimeout()
        } else {
            val config = AppConfig.instance()
            try {
                if (config.rewardTimeout.length > 0) config.rewardTimeout.toLong() else 30000L
            } catch (e: Throwable) {
                ErrorLogger.log(e, StringDecoder.decode("", ""))
                30000L
            }
        }
        try {
            // Any earlier timer is cancelled before the new one starts, so only one countdown runs
            // at a time.
            countDownTimer?.cancel()
            countDownTimer = ResultCountdown(delay, this).start()
        } catch (e: Throwable) {
            ErrorLogger.log(e, StringDecoder.decode("", ""))
        }
        // The ad scene is 3 when the request started from the back button and 2 otherwise.
        val scene = if (isFromBack) 3 else 2
        if (usesNewBilling()) {
            ProManager.instance().setListener(this)
            ProManager.instance().request(this, scene, getCartoonMode())
        } else {
            RewardAdManager.instance().request(this, scene, adSource.length > 0)
        }
        val value = StringDecoder.decode("", "") + getFlowTag()
        val event = EventKey.build("", "", value, "", "")
        if (Logger.isDebug) {
            Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
        }
        Analytics.log(event, value)
    }

    /**
     * The 3x entry point. An active, unexpired VIP goes straight to the 3x tab. A user tap goes to
     * the reward or coupon offer when one applies. Otherwise the purchase screen opens with
     * request 1012, with source 302 for mode 101.
     */
    fun handleProUnlock(iapType: Int, fromUser: Boolean) {
        if (VipState.instance().isVip(this) && !VipState.instance().isVipExpired(this)) {
            selectedMode = 2
            updateModeTabs()
            showModeContent()
        } else if (hasRewardOffer && fromUser) {
            showRewardDialog(false)
        } else if (hasCouponOffer && fromUser) {
            showCouponDialog(false)
        } else if (resultMode == 101) {
            IapActivity.start(this, iapType, 302, 1012)
        } else {
            IapActivity.start(this, iapType, requestCode = 1012)
        }
    }

    /**
     * Marks the selected pair's result as saved before opening the share screen with request 1001,
     * so that back no longer prompts. Share type 101 goes with mode 101 and 100 with every other
     * mode.
     */
    fun shareCurrentResult() {
        val pair = thumbAdapter?.getSelectedItem()
        val shareType = if (resultMode != 101) 100 else 101
        if (pair != null) {
            if (!savedPaths.contains(pair.resultPath)) {
                savedPaths.add(pair.resultPath)
            }
            ResultShareActivity.start(this, pair.resultPath, 1001, shareType)
        }
    }

    /**
     * Shares a cartoon result. Without the watermark the file is shared as is with type 102. With
     * the watermark, the visible image is framed, stamped and written to a suffixed JPEG shared
     * with type 103.
     */
    fun shareWatermarkedImage() {
        val removed = isWatermarkRemoved
        val shareType = if (removed) 102 else 103
        if (removed) {
            val path = currentResultPath
            if (path != null) {
                if (!savedPaths.contains(path)) {
                    savedPaths.add(path)
                }
                ResultShareActivity.start(this, path, 1001, shareType)
            }
            return
        }
        val captured = watermarkImage?.drawToBitmap(Bitmap.Config.ARGB_8888)
        if (captured != null) {
            val resultPath = currentResultPath
            if (resultPath != null) {
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                // Traced with a 1000 px capture: scaledWidth 1080, waterWidth 486, waterHeight
                // about 132.8, margin 80, totalHeight 1000 + 120 + 132.8 = 1252.8 and offset 40.
                // The image is drawn at (40,40) to (1040,1040) and the stamp at x 297 to 783, y
                // 1080 to about 1212.8.
                val baseWidth = captured.width.toFloat()
                val scaledWidth = 1.08f * baseWidth
                val waterWidth = 0.45f * scaledWidth
                val waterHeight = waterWidth / 3.6585367f
                val margin = scaledWidth - baseWidth
                val totalHeight = 1.5f * margin + baseWidth + waterHeight
                val offset = margin / 2.0f
                val waterLeft = (scaledWidth - waterWidth) / 2
                val watermark = BitmapFactory.decodeResource(resources, R.drawable.pic_watermark)
                RectF(0.0f, 0.0f, scaledWidth, totalHeight)
                val srcRect = Rect(0, 0, captured.width, captured.height)
                val right = baseWidth + offset
                // The destination is a baseWidth square, so a capture that is not square is scaled
                // to square when drawn.
                val dstRect = RectF(offset, offset, right, right)
                val waterSrc = Rect(0, 0, watermark.width, watermark.height)
                val waterDst = RectF(waterLeft, scaledWidth, waterWidth + waterLeft, waterHeight + scaledWidth)
                val combined = Bitmap.createBitmap(CommonUtils.roundToInt(scaledWidth), CommonUtils.roundToInt(totalHeight), Bitmap.Config.ARGB_8888)
                val canvas = Canvas(combined)
                val paint = Paint()
                paint.isAntiAlias = true
                // -1 is 0xFFFFFFFF. The canvas is filled white first, so the margins and the strip
                // under the image show white.
                canvas.drawColor(-1)
                canvas.drawBitmap(captured, srcRect, dstRect, paint)
                canvas.drawBitmap(watermark, waterSrc, waterDst, paint)
                StringDecoder.decode("", "")
                val saveFile = File(resultPath)
                val parentDir = saveFile.parentFile
                if (!(parentDir != null && parentDir.exists())) {
                    saveFile.parentFile?.mkdirs()
                }
                // This naming rule matches the one in onBackPressed, which lets the back check
                // find the shared file in savedPaths.
                val name = CommonUtils.removeExtension(resultPath)
                val outFile = File(name + StringDecoder.decode("", ""))
                if (!outFile.exists()) {
                    outFile.createNewFile()
                }
                val outPath = outFile.path
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                var outStream: FileOutputStream? = null
                // Compression errors and close errors are printed, and the method continues to
                // record and share outPath.
                try {
                    outStream = FileOutputStream(outPath)
                    combined.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                    outStream.flush()
                } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    try {
                        outStream?.close()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                if (!savedPaths.contains(outPath)) {
                    savedPaths.add(outPath)
                }
                ResultShareActivity.start(this, outPath, 1001, shareType)
            }
        }
    }

    /**
     * Clears any gradient from all three style labels and then paints the chosen label with a
     * four-color horizontal gradient. The stops are 0, 0.1, 0.4 and 0.65, and CLAMP holds the end
     * color past 0.65.
     */
    fun applyGradientText(textView: AppCompatTextView) {
        listOf(toonText, charmText, smileText).forEach { text ->
            text?.apply {
                paint.shader = null
                invalidate()
            }
        }
        val startColor = Color.parseColor(StringDecoder.decode("", ""))
        val midColor1 = Color.parseColor(StringDecoder.decode("", ""))
        val midColor2 = Color.parseColor(StringDecoder.decode("", ""))
        val endColor = Color.parseColor(StringDecoder.decode("", ""))
        val colors = intArrayOf(startColor, midColor1, midColor2, endColor)
        val positions = floatArrayOf(0.0f, 0.1f, 0.4f, 0.65f)
        val textSize = textView.paint.textSize
        // The gradient spans character count × text size: 5 characters at 42 px give a 210 px
        // span.
        val width = textView.text.length * textSize
        val shader = LinearGradient(0.0f, 0.0f, width, 0.0f, colors, positions, Shader.TileMode.CLAMP)
        textView.paint.shader = shader
        textView.invalidate()
    }

    /**
     * Removes the background from all three style cards and then puts the selected background on
     * the chosen one, so at most one card stays marked.
     */
    fun highlightCartoonType(view: AppCompatImageView) {
        val transparent = null
        toonImage?.background = transparent
        charmImage?.background = transparent
        smileImage?.background = transparent
        view.setBackgroundResource(R.drawable.shape_bg_result_catoon_type_selected)
    }

    /**
     * Switches the cartoon style when its image exists, updating currentResultPath, the image, the
     * card and the label. A missing charm or smile image starts ProcessActivity with request 1001,
     * which reports back 240 or 250. A missing toon image changes nothing.
     */
    fun selectResultStyle(type: Int) {
        if (resultMode != 102) return
        val record = cartoonRecord ?: return
        when (type) {
            3 -> {
                if (record.toonPath.length > 0) {
                    selectedMode = type
                    currentResultPath = record.toonPath
                    loadResultImage()
                    toonImage?.let { highlightCartoonType(it) }
                    toonText?.let { applyGradientText(it) }
                }
            }
            4 -> {
                if (record.charmPath.length > 0) {
                    selectedMode = type
                    currentResultPath = record.charmPath
                    loadResultImage()
                    charmImage?.let { highlightCartoonType(it) }
                    charmText?.let { applyGradientText(it) }
                } else {
                    ProcessActivity.startCharm(this, 1001, record)
                }
            }
            5 -> {
                if (record.smilePath.length > 0) {
                    selectedMode = type
                    currentResultPath = record.smilePath
                    loadResultImage()
                    smileImage?.let { highlightCartoonType(it) }
                    smileText?.let { applyGradientText(it) }
                } else {
                    ProcessActivity.startSmile(this, 1001, record)
                }
            }
        }
    }

    /**
     * Shows currentResultPath in one of two views. Without the watermark the frame is hidden and
     * the plain rounded image shown. With the watermark the frame stays invisible until Glide
     * delivers the image.
     */
    fun loadResultImage() {
        val path = currentResultPath
        if (path == null || path.length == 0) {
            return
        }
        if (isWatermarkRemoved) {
            watermarkCard?.visibility = View.GONE
            removeWatermarkImage?.visibility = View.VISIBLE
            val img = removeWatermarkImage
            if (img != null) {
                Glide.with(img).load(currentResultPath)
                    .transform(CenterCrop(), RoundedCorners((19.0f * resources.displayMetrics.density + 0.5).toInt()))
                    .into(img)
            }
        } else {
            // INVISIBLE rather than GONE keeps the frame's layout space while the image loads.
            // onResourceReady reveals it, and a failed load leaves it hidden.
            watermarkCard?.visibility = View.INVISIBLE
            removeWatermarkImage?.visibility = View.GONE
            val img = watermarkImage
            if (img != null) {
                Glide.with(img).load(currentResultPath).listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        watermarkCard?.visibility = View.VISIBLE
                        // Returning false lets Glide continue its normal handling and place the
                        // drawable into the target.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                }).into(img)
            }
        }
    }

    /**
     * Loads both files of currentPair into the compare widget. It does nothing when either the
     * widget or the pair is null.
     */
    fun updateCompareView() {
        val compare = compareView ?: return
        val pair = currentPair ?: return
        compare.setImages(File(pair.originalPath), File(pair.resultPath))
    }

    /**
     * Applies the selected enhance tab. When that output exists, it takes the pairs, picks
     * currentPair and refreshes the widget and the thumbnails. When it does not, processing starts
     * with request 1001. Cartoon mode does nothing here.
     */
    fun showModeContent() {
        val mode = resultMode
        if (mode == 100 || mode == 101) {
            val record = enhanceRecord ?: return
            val isPro = mode == 101
            val selected = selectedMode
            if (selected == 1) {
                if (record.result1xPath.length > 0) {
                    val pairs = record.get1xPairs()
                    currentPair = he.i_2.Q(pairs)
                    updateCompareView()
                    thumbAdapter?.setData(pairs)
                } else {
                    StringDecoder.decode("", "")
                    StringDecoder.decode("", "")
                    val intent = Intent(this, ProcessActivity::class.java)
                    // The process type is 3 for pro enhance (mode 101) and 1 otherwise.
                    // ProcessActivity reports back through onActivityResult with request 1001.
                    val processType = if (isPro) 3 else 1
                    intent.putExtra(StringDecoder.decode("", ""), record.id)
                    intent.putExtra(StringDecoder.decode("", ""), processType)
                    startActivityForResult(intent, 1001)
                }
            } else if (selected == 2) {
                if (record.result3xPath.length > 0) {
                    // Selecting 3x shows the save button and hides the get-3x button, since the
                    // better output is already present.
                    saveGroup?.visibility = View.VISIBLE
                    get3xGroup?.visibility = View.GONE
                    val pairs = record.get3xPairs()
                    currentPair = he.i_2.Q(pairs)
                    updateCompareView()
                    thumbAdapter?.setData(pairs)
                } else {
                    ProcessActivity.startEnhance3x(this, 1001, record, isPro)
                }
            }
        }
    }

    /**
     * -16777216 is black and -1 is white. The selected tab gets black text and its indicator.
     * Cartoon modes leave the tabs unchanged.
     */
    fun updateModeTabs() {
        when (selectedMode) {
            1 -> {
                tab1x?.setTextColor(-16777216)
                tab3x?.setTextColor(-1)
                tab1xSelected?.visibility = View.VISIBLE
                tab3xSelected?.visibility = View.GONE
            }
            2 -> {
                tab1x?.setTextColor(-1)
                tab3x?.setTextColor(-16777216)
                tab1xSelected?.visibility = View.GONE
                tab3xSelected?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The pro badge is hidden for cartoon results and for active VIPs, who also lose the discount
     * badge. Everyone else sees it.
     */
    fun updateProBadge() {
        if (resultMode == 102) {
            proTag?.visibility = View.GONE
            return
        }
        if (VipState.instance().isVip(this) && !VipState.instance().isVipExpired(this)) {
            proTag?.visibility = View.GONE
            proDiscount?.visibility = View.GONE
        } else {
            proTag?.visibility = View.VISIBLE
        }
    }

    /**
     * A reward unlocks the pending save. Otherwise the save dialog leaves its loading state and
     * can be cancelled again.
     */
    override fun onRewardResult(rewarded: Boolean) {
        if (rewarded) {
            isUnlocked = true
            handlePendingResult()
        } else {
            enhanceDialog?.let {
                it.reset()
                it.setCancelable(true)
            }
        }
    }

    /**
     * Handled the same way as onRewardResult, so either callback can finish the save.
     */
    override fun onUserEarnedReward(rewarded: Boolean) {
        if (rewarded) {
            isUnlocked = true
            handlePendingResult()
        } else {
            enhanceDialog?.let {
                it.reset()
                it.setCancelable(true)
            }
        }
    }

    /**
     * Opens the save dialog. The type is 3 for cartoon results, 1 when opened by back and 2 from
     * the save button. The dialog is built once, and its callbacks read isFromBack when they run,
     * so reuse follows the latest call.
     */
    fun showActionDialog(isFromBack: Boolean) {
        this.isFromBack = isFromBack
        val mode = resultMode
        val dialogType = if (mode != 100 && mode != 101) 3 else if (isFromBack) 1 else 2
        if (enhanceDialog == null) {
            enhanceDialog = SaveResultDialog.create(this, dialogType, object : SaveResultDialog.Callback {
                // When opened by back, logs a discard event that depends on the mode, then closes
                // the screen in every case.
                override fun onDiscard() {
                    val activity = this@ResultShowActivity
                    if (activity.isFromBack) {
                        if (activity.resultMode == 102) {
                            val value = StringDecoder.decode("", "")
                            StringDecoder.decode("", "")
                            val event = StringDecoder.decode("", "")
                            if (Logger.isDebug) {
                                Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
                            }
                            Analytics.log(event, value)
                        } else {
                            val value = StringDecoder.decode("", "")
                            StringDecoder.decode("", "")
                            val event = StringDecoder.decode("", "")
                            if (Logger.isDebug) {
                                Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
                            }
                            Analytics.log(event, value)
                        }
                    }
                    activity.finishAndRelease()
                }

                // Opens the purchase screen with request 1011, with source 302 for mode 101 and
                // 300 otherwise. The back path uses type 24 or 7 from iapGroup and the save path
                // 20 to 23.
                override fun onUpgrade() {
                    val activity = this@ResultShowActivity
                    val source = if (activity.resultMode == 101) 302 else 300
                    if (activity.isFromBack) {
                        val iapType = if (activity.iapGroup == StringDecoder.decode("", "")) 24 else 7
                        val value = StringDecoder.decode("", "") + activity.getSubscriptionTag() + "_" + activity.getResultTag() + activity.getWatermarkSuffix(true)
                        val event = EventKey.build("", "", value, "", "")
                        if (Logger.isDebug) {
                            Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
                        }
                        Analytics.log(event, value)
                        IapActivity.start(activity, iapType, source, 1011)
                    } else {
                        val iapType = when (activity.iapGroup) {
                            StringDecoder.decode("", "") -> 20
                            StringDecoder.decode("", "") -> 21
                            StringDecoder.decode("", "") -> 22
                            else -> 23
                        }
                        Logger.trackIap(StringDecoder.decode("", "") + activity.getWatermarkSuffix())
                        if (activity.resultMode == 101) {
                            Logger.trackIap(StringDecoder.decode("", "") + activity.getWatermarkSuffix())
                        }
                        IapActivity.start(activity, iapType, source, 1011)
                    }
                }

                // Cartoon results are shared at once without an unlock. Enhance saves set
                // pendingSave and, while locked, either show an ad already loaded (scene 13 from
                // back, 12 otherwise) or show loading and start a countdown while one is
                // requested.
                override fun onSave() {
                    val activity = this@ResultShowActivity
                    if (activity.isFromBack) {
                        val value = StringDecoder.decode("", "") + activity.getSubscriptionTag() + "_" + activity.getResultTag() + activity.getWatermarkSuffix(true)
                        val event = EventKey.build("", "", value, "", "")
                        if (Logger.isDebug) {
                            Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
                        }
                        Analytics.log(event, value)
                    } else {
                        Logger.trackIap(StringDecoder.decode("", "") + activity.getWatermarkSuffix())
                        if (activity.resultMode == 101) {
                            Logger.trackIap(StringDecoder.decode("", "") + activity.getWatermarkSuffix())
                        }
                    }
                    val currentMode = activity.resultMode
                    if (currentMode != 100 && currentMode != 101) {
                        if (currentMode == 102) {
                            val value = StringDecoder.decode("", "")
                            StringDecoder.decode("", "")
                            val event = StringDecoder.decode("", "")
                            if (Logger.isDebug) {
                                Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
                            }
                            Analytics.log(event, value)
                            activity.shareWatermarkedImage()
                            activity.enhanceDialog?.dismiss()
                        }
                    } else {
                        activity.pendingSave = true
                        if (!activity.isUnlocked) {
                            val notReady = if (activity.usesNewBilling()) {
                                !ProManager.instance().isReady()
                            } else {
                                !RewardAdManager.instance().isReady()
                            }
                            if (notReady) {
                                // With no ad ready and no network, the no-network dialog opens and
                                // pendingSave stays set, so a later ad or purchase callback can
                                // still finish the save.
                                if (!activity.isNetworkAvailable()) {
                                    activity.showNetworkErrorDialog()
                                    return
                                }
                                activity.enhanceDialog?.showLoading()
                                activity.startCountdown(activity.isFromBack, false)
                            } else {
                                val scene = if (activity.isFromBack) 13 else 12
                                if (activity.usesNewBilling()) {
                                    ProManager.instance().setListener(activity)
                                    ProManager.instance().show(activity, scene, activity.getCartoonMode())
                                } else {
                                    RewardAdManager.instance().show(activity, scene)
                                }
                            }
                        } else {
                            activity.handlePendingResult()
                        }
                    }
                }

                // Only logs. Dismissing the dialog leaves pendingSave and the screen as they are.
                override fun onDismiss() {
                    val activity = this@ResultShowActivity
                    if (activity.isFromBack) {
                        if (activity.resultMode == 102) {
                            val value = StringDecoder.decode("", "")
                            StringDecoder.decode("", "")
                            val event = StringDecoder.decode("", "")
                            if (Logger.isDebug) {
                                Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
                            }
                            Analytics.log(event, value)
                        } else {
                            val value = StringDecoder.decode("", "")
                            StringDecoder.decode("", "")
                            val event = StringDecoder.decode("", "")
                            if (Logger.isDebug) {
                                Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
                            }
                            Analytics.log(event, value)
                        }
                    }
                }
            })
        }
        enhanceDialog?.let {
            it.type = dialogType
            it.reset()
            it.show()
            it.setCancelable(true)
        }
    }

    /**
     * Logs that a purchase flow began. Unlock state is changed later by the success callbacks.
     */
    override fun onPurchaseStarted() {
        val value = StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        val event = StringDecoder.decode("", "")
        if (Logger.isDebug) {
            Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
        }
        Analytics.log(event, value)
    }

    /**
     * Opens the cartoon unlock dialog, built once and reused. The second argument to open is true
     * when the user no longer needs to unlock.
     */
    fun showUnlockDialog(style: Int) {
        if (clearDialog == null) {
            clearDialog = CartoonUnlockDialog.create(this, object : CartoonUnlockDialog.Callback {
                // Style 2 is charm and 3 is smile. Locked users go to the purchase screen with
                // request 1013 or 1014, which onActivityResult maps to styles 4 and 5. Unlocked
                // users start generation at once. Style 1 and other values are only logged.
                override fun onUnlockWithPro(styleType: Int) {
                    val styleName = when (styleType) {
                        1 -> StringDecoder.decode("", "")
                        2 -> StringDecoder.decode("", "")
                        3 -> StringDecoder.decode("", "")
                        else -> StringDecoder.decode("", "")
                    }
                    val value = DebugText.build("", "", StringBuilder(), styleName)
                    val event = EventKey.build("", "", value, "", "")
                    if (Logger.isDebug) {
                        Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
                    }
                    Analytics.log(event, value)
                    val activity = this@ResultShowActivity
                    if (VipState.instance().needsUnlock(activity)) {
                        if (styleType != 2) {
                            if (styleType == 3) {
                                IapActivity.start(activity, 25, 303, 1014)
                            }
                        } else {
                            IapActivity.start(activity, 25, 303, 1013)
                        }
                    } else {
                        val record = activity.cartoonRecord ?: return
                        if (styleType != 2) {
                            if (styleType == 3) {
                                activity.pendingCartoonStyle = 5
                                ProcessActivity.startSmile(activity, 1001, record)
                            }
                        } else {
                            activity.pendingCartoonStyle = 4
                            ProcessActivity.startCharm(activity, 1001, record)
                        }
                        // After generation starts, a task runs 500 ms later.
                        CommonUtils.runDelayed(ResultTask(activity, 2), 500L)
                    }
                }

                // Unlocking by ad sets pendingCartoonReward. With no ad ready, it either reports
                // no network and clears the flag, or shows loading, starts the reward countdown
                // and stores the style for onAdLoaded. With an ad ready, it clears the flag and
                // starts generation directly.
                override fun onUnlockWithAd(styleType: Int) {
                    val activity = this@ResultShowActivity
                    activity.pendingCartoonReward = true
                    val styleName = when (styleType) {
                        1 -> StringDecoder.decode("", "")
                        2 -> StringDecoder.decode("", "")
                        3 -> StringDecoder.decode("", "")
                        else -> StringDecoder.decode("", "")
                    }
                    val value = DebugText.build("", "", StringBuilder(), styleName)
                    val event = EventKey.build("", "", value, "", "")
                    if (Logger.isDebug) {
                        Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
                    }
                    Analytics.log(event, value)
                    if (!ProManager.instance().isReady()) {
                        if (!activity.isNetworkAvailable()) {
                            activity.showNetworkErrorDialog()
                            activity.pendingCartoonReward = false
                            return
                        }
                        activity.clearDialog?.showLoading()
                        activity.startCountdown(false, true)
                        if (styleType != 2) {
                            if (styleType == 3) {
                                activity.pendingCartoonStyle = 5
                            }
                        } else {
                            activity.pendingCartoonStyle = 4
                        }
                    } else {
                        activity.pendingCartoonReward = false
                        val record = activity.cartoonRecord ?: return
                        if (styleType != 2) {
                            if (styleType == 3) {
                                ProcessActivity.startSmile(activity, 1001, record)
                            }
                        } else {
                            ProcessActivity.startCharm(activity, 1001, record)
                        }
                        CommonUtils.runDelayed(ResultDelayedTask(activity, 4), 500L)
                    }
                }
            })
        }
        // With the callbacks in place, the dialog is shown for the requested style.
        clearDialog?.open(style, !VipState.instance().needsUnlock(this))
    }

    fun dismissUnlockDialog() {
        clearDialog?.dismiss()
    }

    /**
     * Finishes a pending save. While still locked and an ad is loading, it waits for onAdLoaded.
     * Once unlocked, it spends the unlock unless subscribed, shares the result, and clears
     * pendingSave. A locked save with no ad loading is left pending.
     */
    fun handlePendingResult() {
        val isLoading = if (usesNewBilling()) {
            ProManager.instance().getLoaders().any { it.isLoading }
        } else {
            RewardAdManager.instance().isLoading
        }
        val unlocked = isUnlocked
        if (!unlocked && pendingSave && isLoading) {
            return
        }
        if (unlocked && pendingSave) {
            // Non-subscribers get isUnlocked cleared here, so each later save needs another reward
            // or purchase.
            if (!BillingManager.get(this).isSubscribed()) {
                isUnlocked = false
            }
            cancelCountdown()
            if (selectedMode == 1) {
                isSaved = true
                shareCurrentResult()
                // After a 1x save by a non-subscriber or trial user, a task is posted on saveGroup
                // 200 ms later.
                if (!BillingManager.get(this).isSubscribed() || BillingManager.get(this).isTrial()) {
                    saveGroup?.postDelayed(ResultTask(this, 0), 200L)
                }
            } else {
                shareCurrentResult()
            }
            pendingSave = false
            enhanceDialog?.dismiss()
        }
    }

    /**
     * The no-network dialog is created once and shown again on later calls. onResume dismisses it
     * when the network returns.
     */
    fun showNetworkErrorDialog() {
        if (adDialog == null) {
            adDialog = ExitDialog.create(this, true, null)
        }
        adDialog?.show()
    }

    /**
     * The promo appears only on enhance results for non-VIP English users who are not new and have
     * at least two results. A result count of 1 gives false.
     */
    fun shouldShowPromo(): Boolean {
        if (resultMode == 102) return false
        if (VipState.instance().isVip(this)) return false
        if (AppSettings.get(this).isNewUser()) return false
        if (LanguageUtil.getLanguage(this) != Language.EN) return false
        return AppSettings.get(this).getResultCount() >= 2
    }

    /**
     * Initializes RemoteConfig and returns false, so it changes the outcome of neither offer
     * check.
     */
    fun prepareAdState(): Boolean {
        RemoteConfig.init(this)
        return false
    }

    /**
     * Treats an available ad the same as a freshly loaded one.
     */
    override fun onAdAvailable() {
        onAdLoaded()
    }

    /**
     * True only when offerGroup matches the special group and billing reports offer 9 available.
     * Any other case returns false after the config calls.
     */
    fun isSpecialOfferReady(): Boolean {
        val available = BillingManager.get(this).hasOffer(9, StringDecoder.decode("", ""))
        if (offerGroup == StringDecoder.decode("", "")) {
            if (available) {
                return true
            }
            RemoteConfig.init(this)
            prepareAdState()
        }
        return false
    }

    /**
     * An active subscription unlocks saves. handlePendingResult then keeps the unlock, since it
     * only clears it for non-subscribers.
     */
    override fun onSubscriptionActive() {
        isUnlocked = true
    }

    /**
     * Works like isSpecialOfferReady, but for offer 8 and the limited group.
     */
    fun isLimitedOfferReady(): Boolean {
        val available = BillingManager.get(this).hasOffer(8, StringDecoder.decode("", ""))
        if (offerGroup == StringDecoder.decode("", "")) {
            if (available) {
                return true
            }
            RemoteConfig.init(this)
            prepareAdState()
        }
        return false
    }

    /**
     * A purchase unlocks saving and refreshes the badge. When an offer dialog was opened from the
     * 3x flow, 3x processing starts once, with request 1001.
     */
    override fun onPurchaseSuccess() {
        updateProBadge()
        isUnlocked = true
        if (!pendingEnhance3x) {
            return
        }
        pendingEnhance3x = false
        val record = enhanceRecord ?: return
        ProcessActivity.startEnhance3x(this, 1001, record, resultMode == 101)
    }

    /**
     * The free trial requires English, an unclaimed trial (read lazily from preferences), a new
     * user, no premium and an enhance result.
     */
    fun shouldShowFreeTrial(): Boolean {
        if (LanguageUtil.getLanguage(this) != Language.EN) return false
        val settings = AppSettings.get(this)
        if (settings.freeTrialClaimed == null) {
            settings.freeTrialClaimed = PrefStore.get(settings.context).getBoolean(AppSettings.KEY_FREE_TRIAL, false)
        }
        if (settings.freeTrialClaimed == true) return false
        if (!AppSettings.get(this).isNewUser()) return false
        if (BillingManager.get(this).isPremium(true)) return false
        return resultMode != 102
    }

    /**
     * Opening the reward offer blocks later delayed offers and persists that it was shown.
     * fromSave false marks a 3x purchase for onPurchaseSuccess to continue.
     */
    fun showRewardDialog(fromSave: Boolean) {
        pendingEnhance3x = !fromSave
        canShowOffer = false
        val settings = AppSettings.get(this)
        settings.rewardOfferShown = true
        PrefStore.get(settings.context).putBoolean(AppSettings.KEY_REWARD_OFFER, true)
        val value = StringDecoder.decode("", "") + (if (fromSave) StringDecoder.decode("", "") else StringDecoder.decode("", "")) + StringDecoder.decode("", "")
        val event = EventKey.build("", "", value, "", "")
        if (Logger.isDebug) {
            Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
        }
        Analytics.log(event, value)
        RewardOfferDialog.create(this, ResultRewardDialog(fromSave, this)).show()
    }

    /**
     * Mirrors showRewardDialog for the coupon offer, with its own persisted flag and its own
     * dialog.
     */
    fun showCouponDialog(fromSave: Boolean) {
        pendingEnhance3x = !fromSave
        canShowOffer = false
        val settings = AppSettings.get(this)
        settings.couponOfferShown = true
        PrefStore.get(settings.context).putBoolean(AppSettings.KEY_COUPON_OFFER, true)
        val value = StringDecoder.decode("", "") + (if (fromSave) StringDecoder.decode("", "") else StringDecoder.decode("", "")) + StringDecoder.decode("", "")
        val event = EventKey.build("", "", value, "", "")
        if (Logger.isDebug) {
            Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
        }
        Analytics.log(event, value)
        CouponOfferDialog.create(this, ResultCouponDialog(fromSave, this)).show()
    }

    /**
     * Continues whatever was waiting on an ad. Cartoon mode starts the stored style's generation
     * when a rewarded unlock is pending and the screen is active, then resets the style to 3.
     * Enhance mode shows the ad for a locked pending save. The countdown is stopped first in both
     * cases.
     */
    override fun onAdLoaded() {
        cancelCountdown()
        val mode = resultMode
        if (mode != 100 && mode != 101) {
            if (mode == 102) {
                if (!pendingCartoonReward || isFinishing || !isActive) {
                    return
                }
                pendingCartoonReward = false
                val record = cartoonRecord ?: return
                val style = pendingCartoonStyle
                if (style == 4) {
                    ProcessActivity.startCharm(this, 1001, record)
                } else if (style == 5) {
                    ProcessActivity.startSmile(this, 1001, record)
                }
                CommonUtils.runDelayed(ResultDelayedTask(this, 1), 500L)
                pendingCartoonStyle = 3
            }
        } else if (!isUnlocked && pendingSave && !isFinishing && isActive) {
            if (usesNewBilling()) {
                val scene = if (isFromBack) 13 else 12
                ProManager.instance().setListener(this)
                ProManager.instance().show(this, scene, getCartoonMode())
            } else {
                RewardAdManager.instance().show(this, 12)
            }
        }
    }

    /**
     * A restored purchase unlocks saving.
     */
    override fun onRestoreSuccess() {
        isUnlocked = true
    }

    override fun initData() {}

    override fun getLayoutId(): Int = R.layout.activity_result_show

    override fun initListener() {}

    override fun onPurchaseCancelled() {}

    override fun onError(e: Throwable) {
    }

    /**
     * Ad close is routed to onAdDismissed so that both callbacks follow one path.
     */
    override fun onAdClosed(rewarded: Boolean) {
        onAdDismissed(rewarded)
    }

    /**
     * When a save is pending and the network is up, dismissal unlocks and completes the save
     * whatever rewarded holds. Offline, the save dialog closes and the no-network dialog opens
     * instead. A pending cartoon unlock offline closes the unlock dialog as well.
     */
    override fun onAdDismissed(rewarded: Boolean) {
        cancelCountdown()
        if (pendingSave) {
            if (!isNetworkAvailable()) {
                enhanceDialog?.dismiss()
                showNetworkErrorDialog()
                return
            }
            isUnlocked = true
            handlePendingResult()
        }
        if (pendingCartoonReward) {
            if (!isNetworkAvailable()) {
                dismissUnlockDialog()
                showNetworkErrorDialog()
            }
        }
    }

    /**
     * Only stores the slider position so that onSaveInstanceState can keep it across recreation.
     */
    override fun onProgressUpdate(progress: Float) {
        compareProgress = progress
    }

    /**
     * Once the ad is on screen, the load-timeout countdown is no longer needed.
     */
    override fun onAdShown() {
        cancelCountdown()
    }

    /**
     * A failed show also stops the countdown, so the timer does not fire afterwards.
     */
    override fun onAdShowFailed() {
        cancelCountdown()
    }

    /**
     * Only a failed restore shows a tip dialog, and only while the screen is active. Success is
     * handled in onRestoreSuccess.
     */
    override fun onRestoreResult(restored: Boolean) {
        if (!restored) {
            if (!isActive) return
            val dialog = PurchaseTipDialog.create(this)
            dialog.setPurchase(false)
            dialog.show()
        }
    }

    /**
     * A purchase update that leaves the user premium is treated as a successful purchase.
     */
    override fun onPurchaseUpdated() {
        if (BillingManager.get(this).isPremium(true)) {
            onPurchaseSuccess()
        }
    }

    /**
     * While the screen is active, shows a tip dialog with setPurchase(true), unlike the restore
     * failure.
     */
    override fun onPurchaseFailed(failure: PurchaseFailure) {
        if (!isActive) return
        val dialog = PurchaseTipDialog.create(this)
        dialog.setPurchase(true)
        dialog.show()
    }

    /**
     * Shows the picked pair and, on the 1x tab, updates the buttons. Unsaved pairs show save. A
     * saved pair with no 3x result yet shows the get-3x button to non-subscribers and trial users.
     * Other cases leave the buttons unchanged.
     */
    override fun onItemSelected(pair: ComparePair, position: Int, byUser: Boolean) {
        StringDecoder.decode("", "")
        if (byUser) {
            val value = StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            val event = StringDecoder.decode("", "")
            if (Logger.isDebug) {
                Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
            }
            Analytics.log(event, value)
        }
        currentPair = pair
        updateCompareView()
        if (selectedMode == 1) {
            val record = enhanceRecord ?: return
            if (!savedPaths.contains(pair.resultPath)) {
                saveGroup?.visibility = View.VISIBLE
                get3xGroup?.visibility = View.GONE
            } else if (savedPaths.contains(pair.resultPath) && record.result3xPath.length == 0) {
                if (!BillingManager.get(this).isSubscribed() || BillingManager.get(this).isTrial()) {
                    saveGroup?.visibility = View.GONE
                    get3xGroup?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Logs the result-shown events. Cartoon results log the style and config version. Enhance
     * results log the count bucket and saved state, the config version, and the promo and trial
     * groups when they apply. Mode 101 sends an extra analytics event.
     */
    fun logResultShown() {
        if (resultMode == 102) {
            Logger.trackCartoon(StringDecoder.decode("", "") + getToonTag())
            Logger.trackCartoon(StringDecoder.decode("", "") + AppConfig.instance().getConfigVersion())
        } else {
            Logger.trackResult(StringDecoder.decode("", "") + getCountTag() + '_' + (if (isSaved) StringDecoder.decode("", "") else StringDecoder.decode("", "")))
            val configLabel = StringDecoder.decode("", "")
            Logger.trackResult(configLabel + AppConfig.instance().getConfigVersion())
            if (shouldShowPromo()) {
                Logger.trackResult(StringDecoder.decode("", "") + getSubscriptionTag() + "_" + offerGroup)
                Logger.trackOffer(StringDecoder.decode("", "") + offerGroup)
            }
            if (shouldShowFreeTrial()) {
                val trialGroup = AppConfig.instance().trialGroup
                // The trial group is mapped to one of three labels, with unmatched groups using
                // the last one.
                Logger.trackOffer(
                    StringDecoder.decode("", "") + when (trialGroup) {
                        StringDecoder.decode("", "") -> StringDecoder.decode("", "")
                        StringDecoder.decode("", "") -> StringDecoder.decode("", "")
                        else -> StringDecoder.decode("", "")
                    }
                )
            }
        }
        if (resultMode == 101) {
            val value = StringDecoder.decode("", "") + getCountTag() + '_' + (if (isSaved) StringDecoder.decode("", "") else StringDecoder.decode("", ""))
            val event = EventKey.build("", "", value, "", "")
            if (Logger.isDebug) {
                Analytics.log(event, DebugText.build("", "", StringBuilder(), value))
            }
            Analytics.log(event, value)
        }
    }
}
