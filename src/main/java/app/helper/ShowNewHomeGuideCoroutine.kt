package app.helper

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import base.AppContext
import app.device.PreferenceKeys
import app.dialog3.DetailDialog
import app.model2.HomeGuideModel
import app.prefs.PhotoPrefRepository
import app.request.StringDecoder
import androidx.lifecycle.whenResumed
import com.bumptech.glide.Glide
import home.TextJoiner
import java.util.Calendar
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ShowNewHomeGuideCoroutine(private val helper: HomeShowDialogHelper) {

    suspend fun invoke(scope: CoroutineScope) {
        suspendCancellableCoroutine<Any?> { cont ->
            scope.launch {
                helper.activity.whenResumed({
                        val guideModel = helper.selectNextGuide()
                        val preFilled = guideModel?.resolveCategory()
                        val shouldShow = helper.shouldShowDailyPrompt()
                        if (!shouldShow || guideModel == null) {
                            cont.resume(null)
                            return@whenResumed
                        }
                        val dialog = DetailDialog(helper.activity)
                        dialog.loaded = true
                        dialog.pendingAction = GuideDialogListener(cont, helper, preFilled, guideModel)
                        dialog.showDialog()

                        // Load image via Glide
                        val imageView = dialog.primaryImage
                        if (imageView != null) {
                            Glide.with(imageView.context)
                                .load(guideModel.buildWebpUrl())
                                .into(imageView)
                        }

                        dialog.subtitleText?.setText(guideModel.guideContentText + guideModel.emojiText)
                        dialog.subtitleText?.setTextColor(Color.parseColor(guideModel.textColor))
                        dialog.titleText?.setTextColor(Color.parseColor(guideModel.textColor))
                        dialog.container?.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(guideModel.backgroundColor)))
                        dialog.priceText?.setTextColor(Color.parseColor(guideModel.buttonTextColor))
                        val priceText = dialog.priceText
                        if (priceText != null) {
                            val drawable = GradientDrawable()
                            drawable.setShape(0)
                            val context = AppContext.context
                            val cornerRadius = context?.resources?.getDimension(2131165383) ?: 40f
                            drawable.setCornerRadius(cornerRadius)
                            drawable.setColor(Color.parseColor(guideModel.buttonBgColor))
                            priceText.setBackground(drawable)
                        }
                        dialog.priceText?.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(guideModel.buttonBgColor)))
                        dialog.secondaryImage?.setVisibility(if (guideModel.showNewTag) 0 else 8)

                        dialog.setDismissAction(GuideDialogDismissAction(cont, dialog))

                        // Record the shown guide in preferences
                        val prefRepo = PhotoPrefRepository.providerInstance.getInstance(helper.activity)
                        val context2 = prefRepo.appContext
                        val guideId = guideModel.id
                        val prefs = PreferenceKeys.Companion.getInstance(context2)
                        PreferenceKeys.putString(prefs, "", guideId)
                        val idSet = "" + PreferenceKeys.Companion.getInstance(context2).getString("", "") + guideId
                        val prefs2 = PreferenceKeys.Companion.getInstance(context2)
                        PreferenceKeys.putString(prefs2, "", idSet)
                        val nowTs = System.currentTimeMillis()
                        val lastTs = PreferenceKeys.Companion.getInstance(context2).getLong("", 0L)
                        val dateKey = when (preFilled) {
                            1 -> StringDecoder.decodeString("", "")
                            2 -> StringDecoder.decodeString("", "")
                            3 -> StringDecoder.decodeString("", "")
                            4 -> StringDecoder.decodeString("", "")
                            5 -> StringDecoder.decodeString("", "")
                            6 -> StringDecoder.decodeString("", "")
                            7 -> StringDecoder.decodeString("", "")
                            else -> StringDecoder.decodeString("", "")
                        }
                        AnalyticsLogger.logHome(StringDecoder.decodeString("", ""))
                        val logKey2 = StringDecoder.decodeString("", "") + dateKey
                        AnalyticsLogger.logHome(logKey2)
                        val logKey3 = StringDecoder.decodeString("", "") + guideId
                        AnalyticsLogger.logHome(logKey3)
                        val nowCal = Calendar.getInstance()
                        nowCal.setTimeInMillis(nowTs)
                        val lastCal = Calendar.getInstance()
                        lastCal.setTimeInMillis(lastTs)
                        // A different calendar day stores the new timestamp and starts the count again
                        if (nowCal.get(6) != lastCal.get(6) || nowCal.get(2) != lastCal.get(2) || nowCal.get(1) != lastCal.get(1)) {
                            val prefs3 = PreferenceKeys.Companion.getInstance(context2)
                            PreferenceKeys.putLong(prefs3, "", nowTs)
                            val prefs4 = PreferenceKeys.Companion.getInstance(context2)
                            PreferenceKeys.putInt(prefs4, "", 1)
                        } else {
                            val prefs5 = PreferenceKeys.Companion.getInstance(context2)
                            PreferenceKeys.putInt(prefs5, "", 2)
                        }
                    })
            }
        }
    }

    class GuideDialogListener(
        val cont: CancellableContinuation<Any?>,
        val helper: HomeShowDialogHelper,
        val preFilledTag: Int?,
        val guideModel: HomeGuideModel
    ) : () -> Unit {
        /**
         * Run by DetailDialog once it is on screen. The show was already recorded when the dialog
         * was built, and the continuation waits for the dismiss action, so nothing is left to do.
         */
        override fun invoke() {}
    }

    class GuideDialogDismissAction(
        val cont: CancellableContinuation<Any?>,
        val dialog: DetailDialog
    ) : Function0<Unit> {

        override fun invoke() {
            cont.resume(null)
            if (dialog.loaded) {
                val msg = TextJoiner.combineStrings("Ml8ubxxlLHAFcDZjIG9DZQ==", "azpCWM1C", "log", "home", "contentType")
                EventLogger.logEvent("home", msg, AnalyticsLogger.debugEnabled)
            }
        }
    }
}
