/*
 * Gives every screen one base for setup, view lookup, click debouncing, a loading overlay,
 * system-bar layout and keeping a pending purchase across recreation. onCreate drives setup in a
 * fixed order: it sets the layout, then calls initData, then initView, then applies the window
 * style. Lifecycle overrides keep the resumed and stopped flags. The purchase fields are filled by
 * setInAppProduct or setSubscriptionProduct and written to the state Bundle in
 * onSaveInstanceState. onRestoreInstanceState reads them back, syncs purchase state and re-enters
 * the subscription or in-app flow. A single overlay view is created on the first showLoading call
 * and reused by later show and hide calls.
 */
package ai.photo.enhancer.photoclear.commonlib.base.base

import ai.photo.enhancer.photoclear.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.toColorInt
import app.device.LanguageUtils
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.functional.InAppCallback
import app.iap.IapRepo
import app.iap2.StatusBarHelper as AiVideoParamsHelper
import app.sheet.RestoreSubsHandler
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import gesture2.ifAllNonNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Coroutines launched on this scope run on the main dispatcher and are cancelled in onDestroy, so
 * work started by a screen does not outlive it.
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * When this returns true, onCreate finishes the activity before setContentView, so no layout
     * is set and none of the init hooks run.
     */
    open fun shouldSkipCreate(): Boolean = false

    // Resolves the view only when it is first accessed
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> bindView(id: Int): Lazy<T> = lazy { findViewById<View>(id) as T }
    /**
     * Another lazy lookup identical to bindView. The cast is unchecked, so a wrong T fails with
     * ClassCastException only on first access, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> createStateFlow(id: Int): Lazy<T> = lazy { findViewById<View>(id) as T }
    fun <T : View> getView(id: Int): Lazy<T> = bindView(id)
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> viewById(id: Int): Lazy<T> = lazy { findViewById<View>(id) as T }

    /**
     * Despite the name, the lookup runs on every call; ViewModelProvider hands back the same
     * instance from this activity's store each time, so repeated calls are cheap and consistent.
     */
    inline fun <reified T : androidx.lifecycle.ViewModel> getLazyViewModel(): T =
        androidx.lifecycle.ViewModelProvider(this)[T::class.java]

    /**
     * The view is looked up at call time, so this must run after setContentView; a missing id
     * silently does nothing.
     */
    fun setDebouncedClick(id: Int, onClick: () -> Unit) = setDebouncedClick(this, id, onClick)
    /** The same for an action object (a Function0 class) instead of a lambda. */
    @JvmName("setDebouncedClickAction")
    fun setDebouncedClick(id: Int, action: Function0<*>) = setDebouncedClick(this, id) { action.invoke() }

    fun getDisplayHeight(): Int = ScreenUtils.getScreenHeightPx(this)

    /** Keeps the toolbar clear of the status bar (top padding of the bar's height). */
    fun initToolbar(id: Int) = findViewById<View>(id)?.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0)

    // Gives the placeholder view the status bar's height.
    fun setStatusBarPlaceholder(id: Int) {
        // Only the height changes, and only when the view exists and already has layout params.
        findViewById<View>(id)?.let { it.layoutParams = it.layoutParams?.apply { height = ScreenUtils.getStatusBarHeight(this@BaseActivity) } }
    }

    /** Same lazy view lookup as bindView, under the name some screens use. */


    // The names other screens use for the same lazy lookup; T may be nullable for a view that a
    // layout may lack.
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> lazyView(id: Int): Lazy<T> = lazy { findViewById<View>(id) as T }
    fun <T : View?> viewBind(id: Int): Lazy<T> = lazyView(id)
    fun <T : View?> viewLazy(id: Int): Lazy<T> = lazyView(id)
    fun <T : View?> viewInProxy(id: Int): Lazy<T> = lazyView(id)
    fun <T : View?> findView(id: Int): Lazy<T> = lazyView(id)
    /**
     * Unlike the lookups above there is no cast; a missing id yields null instead of failing on
     * access.
     */
    fun <T : View> ui(id: Int): Lazy<T?> = lazy { findViewById<T>(id) }

    companion object {
        /**
         * Clicks within 600 ms of the previous one are dropped by the debounced listener.
         */
        fun setDebouncedClick(activity: BaseActivity, id: Int, onClick: () -> Unit) {
            val targetView = activity.findViewById<View>(id)
            targetView?.setDebouncedClickListener(600L) { onClick() }
        }
        /** The same for an action object (a Function0 class) instead of a lambda. */
        @JvmName("setDebouncedClickAction")
        fun setDebouncedClick(activity: BaseActivity, id: Int, action: Function0<*>) =
            setDebouncedClick(activity, id) { action.invoke() }
        /** The handler gets the clicked view; clicks are debounced like setDebouncedClick. */
        fun setClickListener(activity: BaseActivity, id: Int, listener: (View) -> Unit) {
            activity.findViewById<View>(id)?.setDebouncedClickListener(600L, false, listener)
        }
        /** setClickListener under the name some screens use. */
        fun setOnViewClick(activity: BaseActivity, id: Int, listener: (View) -> Unit) = setClickListener(activity, id, listener)
        /**
         * Returns without doing anything when the activity has no window.
         */
        fun applyStatusBarColor(activity: BaseActivity, color: Int) {
            activity.window?.apply {
                statusBarColor = color
            }
        }
    }

    /**
     * Created on the first showLoading and then kept, so later calls reuse the same view.
     */
    var loadingOverlay: LinearLayout? = null

    /**
     * These two flags and the fields below make up the pending purchase that survives recreation
     * through the state Bundle.
     */
    var isFromAi: Boolean? = null
    var isFromBackPress: Boolean? = null

    var productImage: Int? = null
    var productId: String? = null
    var offerToken: String? = null
    var purchaseIndex: Int? = null
    var productStatus: Int? = null
    var purchaseType: String? = null
    var fileLink: String? = null

    fun setNavigationBarColor(color: Int) {
        window.navigationBarColor = color
    }

    /** Opens the full paywall at its first page; the intent's "pageSource" says where it was opened from. */
    fun goFullProPageAtTabFirst(intent: android.content.Intent) {
        // The extra is parsed as an Int, so "3" gives 3, while a missing or non-numeric value such
        // as "abc" gives 0.
        ai.photo.enhancer.photoclear.pages.d_iap.IapActivity.start(this, 0, intent.getStringExtra("pageSource")?.toIntOrNull() ?: 0)
    }

    /**
     * stopped starts true, so isForeground reads false until onStart has run.
     */
    var resumed = false
    var stopped = true

    /** Started and not yet stopped. */
    val isForeground: Boolean get() = !stopped
    /** The same states under the enhance result page's names. */
    val isInForeground: Boolean get() = isForeground
    val isActivityDestroyed: Boolean get() = isDestroyed

    /**
     * Final, so subclasses cannot skip the language wrapping. The base context is wrapped with the
     * app language before attachment, and the activity itself is then passed through the same
     * call.
     */
    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtils.applyAppLanguage(newBase))
        LanguageUtils.applyAppLanguage(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked after super.onCreate, because finish() needs a created activity.
        if (shouldSkipCreate()) {
            finish()
            return
        }

        // initData runs after the layout is set, so it can already find views; applyEdgeToEdge
        // runs last, after initView has built the screen.
        setContentView(getLayoutId())
        initData()
        initView()
        applyEdgeToEdge()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine still running in this activity's MainScope.
        cancel()
    }

    override fun onPause() {
        resumed = false

        super.onPause()
    }

    // Restores a pending purchase flow after the activity was recreated
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        try {
            // Each key is read only if present, so an absent key leaves the field as it was. Int
            // fields saved from null come back as -1 rather than null.
            if (savedInstanceState.containsKey("bbks_im")) {
                productImage = savedInstanceState.getInt("bbks_im")
            }
            if (savedInstanceState.containsKey("bbks_ism")) {
                productStatus =
                    savedInstanceState.getInt("bbks_ism")
            }
            if (savedInstanceState.containsKey("bbks_ist")) {
                purchaseType = savedInstanceState.getString("bbks_ist")
            }
            if (savedInstanceState.containsKey("bbks_ipid")) {
                productId = savedInstanceState.getString("bbks_ipid")
            }
            if (savedInstanceState.containsKey("bbks_ipt")) {
                purchaseIndex = savedInstanceState.getInt("bbks_ipt")
            }
            if (savedInstanceState.containsKey("bbks_iot")) {
                offerToken = savedInstanceState.getString("bbks_iot")
            }
            if (savedInstanceState.containsKey("bbks_ifai")) {
                isFromAi = savedInstanceState.getBoolean("bbks_ifai")
            }
            if (savedInstanceState.containsKey("bbks_iifbp")) {
                isFromBackPress = savedInstanceState.getBoolean("bbks_iifbp")
            }
            if (savedInstanceState.containsKey("bbks_ifl")) {
                fileLink = savedInstanceState.getString("bbks_ifl")
            }
            // Purchase state is synced before the saved flow is resumed.
            IapRepo.getInstance(this).syncPurchaseState()
            // The handler runs only when all eight values are non-null. For example, a null
            // offerToken is saved as a null String, is read back as null, and the call is skipped.
            if (purchaseType == "subs") {
                val image = productImage
                val status = productStatus
                val id = productId
                val index = purchaseIndex
                val token = offerToken
                val fromAi = isFromAi
                val fromBackPress = isFromBackPress
                val link = fileLink
                val restoreHandler = RestoreSubsHandler(this)
                if (image != null && status != null && id != null && index != null && token != null &&
                    fromAi != null && fromBackPress != null && link != null
                ) {
                    restoreHandler(
                        image,
                        status,
                        id,
                        index,
                        token,
                        fromAi,
                        fromBackPress,
                        link
                    )
                }
            } else if (purchaseType == "inapp") {
                // The in-app branch hands its three saved values and a callback to ifAllNonNull.
                ifAllNonNull(productImage, productStatus, productId, InAppCallback(this, 1))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        resumed = true
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved unless a purchase is pending. Null Ints are stored as -1 and null
        // Booleans as false.
        if (purchaseType != null) {
            outState.putInt("bbks_im", productImage ?: -1)
            outState.putInt("bbks_ism", productStatus ?: -1)
            outState.putString("bbks_ist", purchaseType)
            outState.putString("bbks_ipid", productId)
            outState.putInt("bbks_ipt", purchaseIndex ?: -1)
            outState.putString("bbks_iot", offerToken)
            outState.putBoolean("bbks_ifai", isFromAi ?: false)
            outState.putBoolean("bbks_iifbp", isFromBackPress ?: false)
            outState.putString("bbks_ifl", fileLink)
        }
    }

    override fun onStart() {
        stopped = false
        super.onStart()
    }

    final override fun onStop() {
        stopped = true
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on both focus gain and loss, so the window style is applied again each time.
        AiVideoParamsHelper.applyWindowStyle(this, window)
    }

    abstract fun getLayoutId(): Int

    open fun initView() {}

    /** Reads the launch data; runs after the layout is set and before initView. */
    open fun initData() {}

    /**
     * The overlay is clickable and focusable, so it takes touches meant for the content underneath
     * while it is showing.
     */
    open fun showLoading() {
        val contentView = findViewById<ViewGroup>(android.R.id.content) ?: return

        var overlay = loadingOverlay
        if (overlay == null) {
            overlay = LinearLayout(this).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The 0x80 alpha makes the black backdrop about half transparent.
                setBackgroundColor("#80000000".toColorInt())
                gravity = Gravity.CENTER
                isClickable = true
                isFocusable = true

                val loadingSizePx = ScreenUtils.dpToPx(this@BaseActivity, 48f)
                val lottieView = LottieAnimationView(this@BaseActivity).apply {
                    layoutParams = LinearLayout.LayoutParams(loadingSizePx, loadingSizePx)
                    repeatCount = LottieDrawable.INFINITE
                    setAnimation(R.raw.lottie_new_loading)
                }
                addView(lottieView)
            }
            loadingOverlay = overlay
        } else if (overlay.parent != null && overlay.visibility == View.VISIBLE) {
            return
        }
        // A new overlay, or one whose parent removed it, is attached to the content view again.
        if (overlay.parent == null) {
            contentView.addView(overlay)
        }
        overlay.bringToFront()
        overlay.visibility = View.VISIBLE
        (overlay.getChildAt(0) as? LottieAnimationView)?.playAnimation()
    }

    fun dismissLoading() = hideLoading()

    /**
     * The overlay stays attached but GONE, so the next showLoading only has to make it visible
     * again. If showLoading was never called, nothing happens.
     */
    open fun hideLoading() {
        loadingOverlay?.let { overlay ->

            val animView = overlay.getChildAt(0) as? LottieAnimationView
            animView?.cancelAnimation()

            overlay.visibility = View.GONE
        }
    }

    /**
     * Called last in onCreate; subclasses can override it to change or skip the default window
     * style.
     */
    open fun applyEdgeToEdge() {
        AiVideoParamsHelper.applyWindowStyle(this, window)
    }

    /**
     * Turns on the layout behind the status bar first, then sizes the given view to cover that
     * area.
     */
    fun setFullScreenHeight(viewId: Int) {
        enableImmersiveMode()
        val statusBar = findViewById<View>(viewId) ?: return
        val layoutParams = statusBar.layoutParams ?: return
        layoutParams.height = ScreenUtils.getStatusBarHeight(this)
        statusBar.layoutParams = layoutParams
    }

    /**
     * The placeholder view at the bottom takes the navigation bar's height, so content above it
     * ends over the bar; the height follows the window insets as they change.
     */
    fun fitNavigationBarView(viewId: Int) {
        val navBar = findViewById<View>(viewId) ?: return
        // The insets are returned unconsumed, so other views still receive them.
        // requestApplyInsets triggers the first pass, and the height is only reassigned when it
        // changes.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(navBar) { view, insets ->
            val bottom = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.navigationBars()).bottom
            view.layoutParams?.let { params ->
                if (params.height != bottom) {
                    params.height = bottom
                    view.layoutParams = params
                }
            }
            insets
        }
        androidx.core.view.ViewCompat.requestApplyInsets(navBar)
    }

    @SuppressLint("ObsoleteSdkInt")
    @Suppress("DEPRECATION")
    fun enableImmersiveMode() {
        // These deprecated flags lay content out behind a transparent status bar, which is why the
        // helpers below pad or size views by its height.
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    /** The status-bar top padding of applyTopInset, under the name some screens use. */
    fun fitStatusBar(viewId: Int) = applyTopInset(viewId)

    /** The same status-bar padding for a screen's toolbar, under the older screens' name. */
    fun setupToolbar(viewId: Int) = applyTopInset(viewId)

    /**
     * Returns after enabling immersive mode if the view is missing, so the window flags change
     * either way.
     */
    fun applyTopInset(viewId: Int) {
        enableImmersiveMode()
        val header = findViewById<View>(viewId) ?: return
        header.setPadding(
            0,
            ScreenUtils.getStatusBarHeight(this),
            0,
            0
        )
    }

    /**
     * Only the three in-app fields are set; any subscription fields from an earlier call keep
     * their old values.
     */
    fun setInAppProduct(productImage: Int, productStatus: Int, productId: String) {
        purchaseType = "inapp"
        this.productId = productId
        this.productImage = productImage
        this.productStatus = productStatus
    }

    fun setSubscriptionProduct(
        productImage: Int,
        productStatus: Int,
        purchaseIndex: Int,
        productId: String,
        offerToken: String?,
        isFromAi: Boolean,
        isFromBackPress: Boolean,
        fileLink: String?
    ) {
        // Setting purchaseType to "subs" tells onSaveInstanceState to save these values and
        // onRestoreInstanceState to call the subscription handler.
        purchaseType = "subs"
        this.productImage = productImage
        this.productStatus = productStatus
        this.purchaseIndex = purchaseIndex
        this.productId = productId
        this.offerToken = offerToken
        this.isFromAi = isFromAi
        this.isFromBackPress = isFromBackPress
        this.fileLink = fileLink
    }
}
