/*
 * Runs a purchase screen offering three avatar packs (50, 100 and 200) and routes the result into
 * analytics, a follow-up coroutine and popups. initView checks the signing certificate, registers
 * the activity with IapRepo and loads styles, and may show an ad. applyEdgeToEdge then wires the
 * clicks and pre-selects a pack. startPurchase turns the selected option view into a SKU and hands
 * it to IapRepo, whose callbacks (onPurchaseCompleted, onClosed, onRestoreCompleted and others)
 * hide the loading view and show a popup. The selected option, its saved index and genderIndex are
 * the shared state, and onDestroy removes every listener that initView adds.
 */
package ai.photo.enhancer.photoclear.avatar.b_iap

import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapPopupView
import ai.photo.enhancer.photoclear.view.SpotFloatView
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.actions.SafeDispatcher0
import app.actions.ZeroArgDispatcher
import app.actions.ZeroArgDispatcher2
import app.avatar.repo.AdConfigHelper
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.AvatarStyleState
import app.ads3.ResultFullAd
import app.billing.callbacks.Dismissible
import app.billing.callbacks.ErrorListener
import app.billing.callbacks.ProductCallbacks
import app.billing.callbacks.RestoreListener
import app.billing.callbacks.SubscriptionCallbacks
import app.iap2.BillingException
import app.callback2.ActivityStateListener
import app.device.setDebouncedClickListener
import app.effects.gradient.ActionDispatcher
import app.effects.gradient.RunnableDispatcher
import app.analytics.EventLogger
import app.helper.AssetPackHelper
import app.iap.IapRepo
import app.iap.LocalizedText
import app.iap.ProductCatalog
import app.imageasset.ScaledImageAssetDelegate as LottieAssetDelegate
import app.media2.SpotFloatAnimator
import app.model2.AvatarSourceModel
import app.model2.AvatarStyleListResultModelWrapper
import app.model2.AvatarStyleModel
import adshow.CachedAdShower as PermissionHelper
import app.prefs.PhotoPrefRepository
import app.result.ui.DeferredAction2
import app.result.ui.ViewActionHandler
import app.security.SecurityGuard
import app.security.SignatureVerifier
import app.upload.DefaultIndexInit
import avatar.iap.ui.InitProcessDataCoroutine as AvatarIapLoadCoroutine
import avatar.iap.ui.StartupFunction as AvatarIapLocalModeInit
import avatar.iap.ui.IapOptionClickListener as AvatarIapOptionClick
import avatar.iap.ui.SwitchClickListener as AvatarIapOptionClickListener
import app.ui.actions.ClickActionListener2
import avatar.iap.ui.ConsumeViewFunction as AvatarIapPlaceholder
import avatar.iap.ui.AvatarIapStartCoroutine
import avatar.iap.ui.ClickActionFunction as AvatarIapStyleLoader
import avatar.iap.ui.GradientTextTask as AvatarIapTextPoster
import avatar.iap.ui.StylePickerDialog
import provider.AdDisplayer
import provider.GlobalEventBus
import provider.IapHelper
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Purchase screen for AI avatar packs. */
open class AIAvatarIapActivity : BaseActivity(),
    ProductCallbacks,
    ErrorListener,
    RestoreListener,
    Dismissible,
    SubscriptionCallbacks,
    ActivityStateListener {

    val titleView: AppCompatTextView? by createStateFlow(2131364119)
    val option50View: AvatarIapOptionView? by createStateFlow(2131364328)
    val option100View: AvatarIapOptionView? by createStateFlow(2131364329)
    val option200View: AvatarIapOptionView? by createStateFlow(2131364331)
    val actionButton: AppCompatTextView? by createStateFlow(2131363772)
    val loadingView: View? by createStateFlow(2131362965)
    /**
     * Its state value 2 marks the animation as paused: onPause sets it and onResume clears it back
     * to 0.
     */
    val animationHelper = SpotFloatAnimator()
    val lazyDefault by lazy(DefaultIndexInit(1))
    val closeSheetAction = lazy(ZeroArgDispatcher(this, 1))
    val lazyLabel by lazy(ActionDispatcher(this, 1))
    val isLocalMode: Boolean by lazy { AvatarIapLocalModeInit(this, 0)() as Boolean }
    /**
     * Style list for the current genderIndex: 0 picks the female list, 1 the male list and any
     * other value the other list.
     */
    var styleList: List<AvatarStyleModel>? = null
    /**
     * Filled by syncSelectedStyles in the order of the ids it is given, and read by
     * onPurchaseCompleted to log one event per chosen style.
     */
    var selectedItems = ArrayList<AvatarSourceModel>()
    /**
     * Starts at 2, which getGenderKey reports as "other"; local mode overwrites it with a random
     * pick of 0, 1 or 2.
     */
    var genderIndex = 2
    var lottieView: LottieAnimationView? = null
    /**
     * Only one option view is selected at a time; it is compared by identity to decide the pack
     * size, SKU and labels.
     */
    var selectedOptionView: AvatarIapOptionView? = null
    var styleDialog: StylePickerDialog? = null
    var selectedStyleConfig: AvatarStyleListResultModelWrapper? = null
    /**
     * Pack code 1, 2 or 3 for the 50, 100 or 200 pack. startPurchase sets it, onSaveInstanceState
     * persists it under "bkl_ccsi" and applyEdgeToEdge reads it back to restore the selection.
     */
    var selectedOptionIndex: Int? = null

    override fun getLayoutId(): Int = 2131558433

    override fun onReset() = Unit

    override fun initView() {
        SecurityGuard.c(this)
        // Compares part of the signing certificate with the expected value and aborts on mismatch.
        try {
            // Takes characters 264 up to 295 of the signature, which is 31 characters, the same
            // length as the expected string. A shorter signature makes substring throw, and the
            // catch below then treats that as a mismatch.
            val actual = SignatureVerifier.getSignature(this).substring(264, 295).toByteArray()
            val expected = "2e3110300e060355040b1307416e647".toByteArray()
            // On an even millisecond only a random prefix is compared; otherwise the full byte
            // arrays must match.
            if (System.currentTimeMillis() % 2 == 0L) {
                // With 31 bytes, limit falls in 0..14, so the loop compares indexes 0 through
                // limit inclusive, which is at most 15 bytes.
                val limit = SignatureVerifier.random.nextInt(0, actual.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > limit) {
                        // 134217728 equals 0x8000000, so the xor below gives 0 only when every
                        // compared byte matched; 16 xor 0x8000000 is non-zero.
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureVerifier.onMismatch()
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureVerifier.onMismatch()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.onMismatch()
        }
        // The same five listener kinds are removed in onDestroy; all of them are registered before
        // syncPurchaseState is called.
        IapRepo.getInstance(this).addOnPriceListener(this)
        IapRepo.getInstance(this).addOnTypeListener(this)
        IapRepo.getInstance(this).addOnProListener(this)
        IapRepo.getInstance(this).addOnSkuListener(this)
        IapRepo.getInstance(this).addOnStatusListener(this)
        IapRepo.getInstance(this).syncPurchaseState()
        if (isLocalMode) {
            // In local mode the gender is chosen at random and the style list is read straight
            // from the current live-data value, which may be null.
            genderIndex = listOf(1, 0, 2).random()
            styleList = when (genderIndex) {
                0 -> AvatarStyleState.styleLiveData.value?.femaleStyleList
                1 -> AvatarStyleState.styleLiveData.value?.maleStyleList
                else -> AvatarStyleState.styleLiveData.value?.otherStyleList
            }
        } else {
            // Outside local mode the styles are loaded on the IO dispatcher by the load coroutine
            // together with the style loader.
            launch(
                Dispatchers.IO,
                block = AvatarIapLoadCoroutine(this, AvatarIapStyleLoader(this, 0))
            )
        }
        // The ad is shown only when the time window has passed and none of the three ad sources
        // reports a loaded ad; a null ResultFullAd instance counts as not loaded.
        if (shouldShowInterstitial() && !AdDisplayer.getInstance().isLoaded()) {
            val fullAd = ResultFullAd.instance
            if (fullAd?.isLoaded() != true && !GlobalEventBus.getInstance().isLoaded()) {
                GlobalEventBus.getInstance().show(this, null)
            }
        }
    }

    override fun onStart2() {
        // Hides the loading overlay whenever the screen starts, so an overlay left visible by an
        // earlier purchase attempt is cleared.
        loadingView?.visibility = View.GONE
    }

    override fun applyEdgeToEdge() {
        applyTopInset(2131362393)
        super.applyEdgeToEdge()
        setDebouncedClick(this, 2131362604) { onCloseRequested() }
        setDebouncedClick(this, 2131362655, SafeDispatcher0(this, 1))
        setDebouncedClick(this, 2131363722, ZeroArgDispatcher2(this, 1))
        setDebouncedClick(this, 2131363719, DeferredAction2(this, 1))
        val b50 = option50View
        b50?.setOnClickListener(AvatarIapOptionClick(this))
        val b100 = option100View
        b100?.setOnClickListener(ClickActionListener2(this, 1))
        val b200 = option200View
        b200?.setOnClickListener(AvatarIapOptionClickListener(this, 0))
        val action = actionButton
        if (action != null) {
            setDebouncedClickListener(action, 0L, ViewActionHandler(this, 1), 3)
        }
        val loading = loadingView
        if (loading != null) {
            // The loading overlay gets its own click handler, so taps on it are consumed there
            // while it is shown.
            setDebouncedClickListener(loading, 0L, AvatarIapPlaceholder(), 3)
        }
        val initTitle = titleView
        if (initTitle != null) {
            val text = getString(2131951677)
            initTitle.setText(text)
            initTitle.invalidate()
            // The title text is set first, then post runs the text task after layout, once the
            // view has been measured.
            initTitle.post(AvatarIapTextPoster(text, initTitle, this))
        }
        if (AssetPackHelper.useAssetPack) {
            val lv = findViewById<LottieAnimationView>(2131364317)
            this.lottieView = lv
            lv?.setVisibility(View.VISIBLE)
            lottieView?.let { view ->
                val config = BitmapFactory.Options().apply {
                    // inDensity 160 is the baseline density, so with inScaled set the bitmaps the
                    // delegate decodes are scaled to the screen density.
                    inScaled = true
                    inDensity = 160
                }
                view.setImageAssetDelegate(LottieAssetDelegate(config))
            }
        } else {
            findViewById<AppCompatImageView>(2131362586)?.setVisibility(View.VISIBLE)
        }
        option50View?.let { opt ->
            opt.selectedBackgroundRes = 2131232061
            opt.selectedIconRes = 2131231403
            opt.isSelected = false
        }
        option100View?.let { opt ->
            opt.selectedBackgroundRes = 2131232061
            opt.selectedIconRes = 2131231403
            opt.isSelected = false
        }
        option200View?.let { opt ->
            opt.selectedBackgroundRes = 2131232061
            opt.selectedIconRes = 2131231403
            opt.isSelected = false
        }
        actionButton?.let { btn ->
            btn.setTextColor(ContextCompat.getColor(this, 2131099925))
            btn.setBackgroundResource(2131232052)
        }
        // A null or 1 index falls to the 50 pack; 2 and 3 restore the 100 and 200 packs.
        val preselect = selectedOptionIndex
        selectedOptionView = when (preselect) {
            2 -> option100View
            3 -> option200View
            else -> option50View
        }
        // The 50 pack uses one button label and the other two packs share a different one.
        if (selectedOptionView == option50View) {
            actionButton?.setText(getString(2131951825))
        } else if (selectedOptionView == option100View || selectedOptionView == option200View) {
            actionButton?.setText(getString(2131952741))
        }
        // selectedOptionView already points at this view, so selectOption only clears and then
        // re-sets the same view's selected flag.
        selectedOptionView?.let { view -> selectOption(view) }
        // Each title shows the pack size and each tip shows a tenth of it (50 gives 5); prices
        // come from IapRepo under the matching SKU.
        option50View?.setTitle(getString(2131953261, "50"))
        option50View?.setTips(getString(2131952373, "5"))
        option50View?.setPrice(IapRepo.getInstance(this).getFormattedPrice2("ai_avatar_50"))
        option100View?.setTitle(getString(2131953261, "100"))
        option100View?.setTips(getString(2131952373, "10"))
        option100View?.setPrice(IapRepo.getInstance(this).getFormattedPrice2("ai_avatar_100"))
        option200View?.setTitle(getString(2131953261, "200"))
        option200View?.setTips(getString(2131952373, "20"))
        option200View?.setPrice(IapRepo.getInstance(this).getFormattedPrice2("ai_avatar_200"))
        val spot = findViewById<SpotFloatView>(2131363551)
        val anim = findViewById<View>(2131362205)
        // Posted so the float animation is set up after the spot and anim views are laid out.
        anim.post(RunnableDispatcher(this, spot, anim, 1))
    }

    override fun onReady() = Unit

    override fun onFinished() = Unit

    override fun onPriceLoaded(produceId: String, price: String) {
        // Any price update closes an open style picker; the product id and price are not used.
        styleDialog?.dismiss()
    }

    override fun onProductDetails(ex: BillingException) {
        loadingView?.visibility = View.GONE
        showIapDialog(this)
    }

    override fun onProductsLoaded(ex: BillingException) {
        loadingView?.visibility = View.GONE
        showIapDialog(this)
    }

    override fun onDismissed() {
        // Differs from showIapDialog only in passing false to updateLabel.
        val popup = IapPopupView.Creator.create(this)
        popup.updateLabel(false)
        popup.show()
    }

    override fun onDetach() {
        // Records now as the last refresh time, which restarts the window that
        // shouldShowInterstitial measures, and then closes the screen.
        PhotoPrefRepository.providerInstance.get(this).setLastRefreshTime(System.currentTimeMillis())
        finish()
    }

    override fun onPurchaseCompleted(produceId: String?, token: String?) {
        val option = selectedOptionView
        // Views are compared by identity: the 50, 100 and 200 views map to counts 5, 10 and 20,
        // and any other value skips the pack events.
        val count = when {
            option === option50View -> 5
            option === option100View -> 10
            option === option200View -> 20
            else -> null
        }
        if (count != null) {
            // For a valid purchase type with the 100 pack this logs "avatar_iap_buy_Y_all" and
            // then "avatar_iap_buy_Y_10".
            val proLabel = if (ProductCatalog.isValidType(
                    IapRepo.getInstance(this).purchaseType
                )
            ) "Y" else "N"
            val halfLabel = "avatar_iap_buy_${proLabel}_all"
            EventLogger.logEvent("avatar_iap", halfLabel, AnalyticsLogger.debugEnabled)
            val individualLabel = "avatar_iap_buy_${proLabel}_$count"
            EventLogger.logEvent("avatar_iap", individualLabel, AnalyticsLogger.debugEnabled)
        }
        for (model in selectedItems) {
            val buyLabel = "avatar_buy_${model.styleId}_${getGenderKey()}"
            EventLogger.logEvent("avatar_buy", buyLabel, AnalyticsLogger.debugEnabled)
        }
        loadingView?.visibility = View.GONE
        // Only outside local mode is the post-purchase coroutine started on IO with the product
        // id.
        if (!isLocalMode) {
            launch(
                Dispatchers.IO,
                block = AvatarIapStartCoroutine(this, produceId, null)
            )
        }
    }

    override fun onClosed() {
        loadingView?.visibility = View.GONE
        // Uses the same 1, 2 and 3 codes as selectedOptionIndex; nothing is saved when no option
        // view matches.
        val quantity = when {
            selectedOptionView === option50View -> 1
            selectedOptionView === option100View -> 2
            selectedOptionView === option200View -> 3
            else -> null
        }
        if (quantity != null) {
            LocalizedText.save(this, quantity)
        }
        showIapDialog(this)
    }

    override fun onRestoreCompleted() {
        EventLogger.logEvent("stencil_config", "avatar_iap_verify_pending", AnalyticsLogger.debugEnabled)
        loadingView?.visibility = View.GONE
        showIapDialog(this)
    }

    override fun onAttach() = Unit

    override fun onBackPressed() {
        // Back press follows the same path as the close button, including the interstitial check.
        onCloseRequested()
    }

    override fun onFailure2(err: Throwable) = Unit

    override fun setEnabledState(enabled: Boolean) {
        // false closes the screen; true restarts the interstitial window from now, like onDetach.
        if (!enabled) {
            finish()
        } else {
            PhotoPrefRepository.providerInstance.get(this).setLastRefreshTime(System.currentTimeMillis())
        }
    }

    public override fun onPause2() = Unit

    public override fun onResume2() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the restored index is already in place for any setup the
        // base class runs from onCreate.
        if (savedInstanceState != null && savedInstanceState.containsKey("bkl_ccsi")) {
            selectedOptionIndex = savedInstanceState.getInt("bkl_ccsi")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation and then detaches the activity from IapRepo and the three ad
        // sources.
        animationHelper.animatorSet?.cancel()
        IapRepo.getInstance(this).removeOnPriceListener(this)
        IapRepo.getInstance(this).removeOnTypeListener(this)
        IapRepo.getInstance(this).removeOnProListener(this)
        IapRepo.getInstance(this).removeOnSkuListener(this)
        IapRepo.getInstance(this).removeOnStatusListener(this)
        AdDisplayer.getInstance().unregister(this)
        ResultFullAd.instance?.removeListener(this)
        GlobalEventBus.getInstance().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        val helper = animationHelper
        // Skipped when already paused, so repeated onPause calls do not cancel or reset the
        // animation again.
        if (helper.state != 2) {
            helper.state = 2
            helper.animatorSet?.cancel()
            helper.applyScale(0.0f)
            helper.scaleView?.visibility = View.INVISIBLE
        }
        lottieView?.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        val helper = animationHelper
        // Only an animation paused by onPause is restarted; cancel comes before start so it plays
        // again from the beginning at scale 0.
        if (helper.state == 2) {
            helper.state = 0
            helper.applyScale(0.0f)
            val state = helper.state
            if (state == 0 || state == 1) {
                val animatorSet = helper.animatorSet
                animatorSet?.cancel()
                animatorSet?.start()
            }
        }
        lottieView?.resumeAnimation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedOptionIndex?.let { outState.putInt("bkl_ccsi", it) }
    }

    fun shouldShowInterstitial(): Boolean {
        // Returns false when ads are unavailable. Otherwise it returns true once the time since
        // the last refresh reaches the stored value; for example, 10,000 ms elapsed against a
        // stored 30,000 gives false.
        AdConfigHelper.Loader.ensureLoaded()
        if (!AdConfigHelper.isAdAvailable(this)) return false
        val delta = System.currentTimeMillis() -
                PhotoPrefRepository.providerInstance.get(this).getLastRefreshTime()
        return delta >= IapHelper.getStoredValue()
    }

    fun onCloseRequested() {
        // Closing is ignored while the loading overlay is visible, so the screen stays open during
        // an ongoing purchase.
        if (loadingView?.visibility == View.VISIBLE) return
        EventLogger.logEvent("avatar_iap", "avatar_iap_close", AnalyticsLogger.debugEnabled)
        if (!shouldShowInterstitial()) {
            finish()
        } else if (!PermissionHelper.tryShow(this, this, 105)) {
            finish()
        }
    }

    fun startPurchase() {
        SharedInstance.InstanceProvider.getInstance()
        loadingView?.visibility = View.VISIBLE
        // Maps the selected view to its pack code, logs the continue click with the pack size and
        // picks the SKU; with no matching view it returns without starting a purchase.
        val sku = when (selectedOptionView) {
            option50View -> {
                selectedOptionIndex = 1
                logContinueClick(5)
                "ai_avatar_50"
            }

            option100View -> {
                selectedOptionIndex = 2
                logContinueClick(10)
                "ai_avatar_100"
            }

            option200View -> {
                selectedOptionIndex = 3
                logContinueClick(20)
                "ai_avatar_200"
            }

            else -> return
        }
        IapRepo.getInstance(this).startPurchase(1007, 2700, this, sku)
    }

    fun selectOption(view: AvatarIapOptionView) {
        // Clears the old selection before marking the new one, which keeps at most one option
        // selected.
        selectedOptionView?.isSelected = false
        view.isSelected = true
        selectedOptionView = view
    }

    fun showStylePicker(defaultSelection: Int, capacity: Int) {
        // With no styles yet it starts a load on IO and returns, so the caller must open the
        // picker again after loading.
        if (styleList == null || styleList?.isNotEmpty() != true) {
            launch(
                Dispatchers.IO,
                block = AvatarIapLoadCoroutine(this, null)
            )
            return
        }
        val picked = if (isLocalMode) {
            emptyList()
        } else {
            // Outside local mode the preselected styles come from selectedStyleConfig; without it
            // the picker is not shown.
            selectedStyleConfig?.selectStyleList ?: return
        }
        // The dialog is built once with the style list and selection at that moment; later calls
        // only update its limits and title.
        if (styleDialog == null) {
            styleDialog = StylePickerDialog(
                this@AIAvatarIapActivity,
                styleList ?: return,
                picked,
                object : StylePickerDialog.StyleSelectionListener { override val outer = this@AIAvatarIapActivity }
            ).apply { setup() }
        }
        styleDialog?.also { dialog ->
            dialog.maxSelection = defaultSelection
            // The limit is set on both the dialog and its adapter, and notifyDataSetChanged
            // redraws the rows with the new limit.
            dialog.adapter?.let {
                it.maxSelection = defaultSelection
                it.notifyDataSetChanged()
            }
            dialog.titleView?.let { view ->
                view.text = dialog.hostActivity.getString(
                    2131951784,
                    capacity.toString(),
                    defaultSelection.toString()
                )
            }
            dialog.show()
        }
        EventLogger.logEvent("avatar_iap", "avatar_iap_style_show", AnalyticsLogger.debugEnabled)
    }

    fun reloadStyleList() {
        val index = genderIndex
        styleList = when (index) {
            0 -> AvatarStyleState.styleLiveData.value?.femaleStyleList
            1 -> AvatarStyleState.styleLiveData.value?.maleStyleList
            else -> AvatarStyleState.styleLiveData.value?.otherStyleList
        }
    }

    /**
     * Maps 0, 1 and 2 to female, male and other; any other index yields "all".
     */
    fun getGenderKey(): String {
        return when (genderIndex) {
            0 -> "female"
            1 -> "male"
            2 -> "other"
            else -> "all"
        }
    }

    fun logContinueClick(quantity: Int) {
        // With genderIndex 0 and quantity 10 this logs avatar_iap_continue_all,
        // avatar_iap_continue_all_10, avatar_iap_continue_female_all and
        // avatar_iap_continue_female_10.
        AnalyticsLogger.logEvent("avatar_iap", "avatar_iap_continue_all")
        AnalyticsLogger.logEvent("avatar_iap", "avatar_iap_continue_all_$quantity")
        AnalyticsLogger.logEvent("avatar_iap", "avatar_iap_continue_${getGenderKey()}_all")
        AnalyticsLogger.logEvent("avatar_iap", "avatar_iap_continue_${getGenderKey()}_$quantity")
    }

    companion object {
        const val defaultIndex = 0

        @JvmStatic
        fun syncSelectedStyles(activity: AIAvatarIapActivity, ids: List<String>) {
            // Rebuilds the selection from scratch: ids with no matching style are skipped, a
            // repeated id adds its style twice, and a null styleList leaves the selection empty.
            activity.selectedItems.clear()
            for (id in ids) {
                activity.styleList?.firstOrNull { it.sourceModel.styleId == id }
                    ?.let { activity.selectedItems.add(it.sourceModel) }
            }
        }

        @JvmStatic
        fun showIapDialog(activity: AIAvatarIapActivity) {
            // Builds a new popup on each call and passes true to updateLabel, unlike onDismissed.
            val popup = IapPopupView.Creator.create(activity)
            popup.updateLabel(true)
            popup.show()
        }
    }
}
