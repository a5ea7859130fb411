package ai.photo.enhancer.photoclear.newprogress.a_album

import app.iap.ProductCatalog
import app.iap.IapRepo
import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity as FaceFusionFragment
import result.ResultListener
import app.model.StencilModel
import app.avatar.repo.FilterConfigData
import app.photo.files.ImageFileUtils
import app.helper.PickerLogger
import app.helper.StencilConfigHelper
import app.album.ui.ProcessTypes
import app.album.ui.ActivityLayoutListener
import app.album.ui.DispatchLambda
import app.media2.PermissionHelper
import app.home.ProcessData
import app.adapter.VideoSelectFragment
import app.device.ScreenUtils
import app.device.PermissionUtils
import app.device.PreferenceKeys as PreferenceStore
import app.ads3.ResultFullAd
import app.callback2.ActivityStateListener
import app.prefs.PhotoPrefRepository
import state.AppState
import app.analytics.EventLogger
import tracking.EventTracker
import app.context.AppContextHolder
import app.request.StringDecoder
import ads.InterstitialAdManager
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.base.ProApplication
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import app.avatar.repo.RatePromptManager
import app.avatar.repo.RemoteConfig
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.AdConfigHelper
import log.Logger
import provider.AdDisplayer
import provider.GlobalEventBus

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.launch

import java.util.concurrent.atomic.AtomicReference

open class SelectPhotoActivity : BaseActivity(), ActivityStateListener {
    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0

        /** Opens the photo list for [processType]; the same as Launcher.startPhotoList. */
        @JvmStatic
        fun start(context: Context, processType: Int, processData: ProcessData?, extras: Int) =
            Launcher.startPhotoList(context, processType, processData, extras)

        @JvmStatic
        fun start(activity: Activity) = Launcher.startWithProcessData(activity)
    }

    final override fun onReset() {
        AnalyticsLogger.logAds("ads_inter_load_choosehome")
        AnalyticsLogger.logAds("ads_inter_load_choosehome_" + RemoteConfig.getInstance().getAdGroup())
        AnalyticsLogger.logAds("ads_inter_load_all_" + RemoteConfig.getInstance().getAdGroup())
        AnalyticsLogger.logAds("ads_inter_load_all")
    }

    public final override fun getLayoutId(): Int {
        return R.layout.activity_select_photo
    }

    public final override fun initView() {
        PermissionHelper.requestMediaPermissions(this)
        viewModel = ViewModelProvider(this)[BaseSelectPhotoViewModel::class]
    }

    final override fun onAttach() {
    }

    /**
     * fragment
     */
    var selectFragment: SelectPhotoBaseFragment<*>? = null

    var viewModel: BaseSelectPhotoViewModel? = null

    @set:JvmName("setContentViewValue") var contentView: View? = null

    var titleView: TextView? = null
    public final override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()

        Logger.debug("SelectPhotoActivity_tag", "Select PhotoActivity initView")
        // 查找已存在的 selectFragment
        val fragment = supportFragmentManager.findFragmentByTag("select_tag_fragment") as? SelectPhotoBaseFragment<*>
        val root: View = findViewById<View>(R.id.select_photo_root_view)
        titleView = findViewById<TextView>(R.id.title_view)
        val magicThings: Int = intent.getIntExtra("extra_data_process_type", 404)
        if (magicThings < 1023341 || magicThings > 9434123) {
            Logger.error("There's something wrong, processType is " + magicThings + " can't found")
        }
        var v = findViewById<View>(R.id.img_view_show_title)
        if (v != null) {
            if (ProcessTypes.isFilter(magicThings) || ProcessTypes.isBrareLorType(magicThings)) {
                v.setBackgroundResource(R.drawable.bg_general_top_shadow_drawable)
            }
            val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
            v.setPadding(0, statusBarHeight, 0, 0)
        }


        if (fragment == null) {
            val uData: ProcessData? = ProcessTypes.getProcessData(intent)

            // 创建一个新的 Fragment 实例，并将其添加到 Activity 中。
            val hasExtraIn: Boolean = intent.getBooleanExtra("edbfs", false)
            var i: Int? = null
            if (hasExtraIn) {
                i = 3
            }


            val newFragment: SelectPhotoBaseFragment<*> = if (magicThings == 1123341) {
                val initState = i ?: 6


                val frag = FaceFusionFragment()
                val bundle = Bundle()
                if (magicThings < 1023341 || magicThings > 9434123) {
                    Logger.error("There's something wrong, processType is " + magicThings + " can't found")
                }
                bundle.putInt("extra_data_process_type", magicThings)
                bundle.putInt("bundle_key_init_state", initState)
                if (uData != null) {
                    bundle.putParcelable("bundle_key_process_data", uData)
                }
                frag.arguments = bundle
                frag
            } else if (magicThings == 12431230) {
                ImageListFragment.Factory.newInstance(
                    magicThings,
                    i ?: 3,
                    uData
                )
            } else if (magicThings == 13431230) {
                VideoSelectFragment()
            } else {
                ImageListFragment.Factory.newInstance(
                    magicThings,
                    i ?: 4,
                    uData
                )
            }
            selectFragment = newFragment
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, newFragment, "select_tag_fragment").commit()
        } else {
            selectFragment = fragment
        }
        val scrollUp = kotlin.jvm.internal.Ref.ObjectRef<Int>()

        root.getViewTreeObserver().addOnGlobalLayoutListener(
            ActivityLayoutListener(
                root,
                scrollUp,
                this
            )
        )
        contentView = root
        viewModel?.apply {
            this.albumDataDelegate.observe(this@SelectPhotoActivity, FunctionObserver(DispatchLambda(this@SelectPhotoActivity, 0)))
            this.updateDebouncer.observe(this@SelectPhotoActivity, FunctionObserver(ResultListener(this@SelectPhotoActivity, 2)))
        }
        val photoPrefRepo: PhotoPrefRepository =
            PhotoPrefRepository.getInstance(this@SelectPhotoActivity)
        val prefContext: Context = photoPrefRepo.context
        val photoListCount = PreferenceStore.getInstance(prefContext).getInt("pi_plot", 0) + 1
        PreferenceStore.putInt(PreferenceStore.getInstance(prefContext), "pi_plot", photoListCount)

        val application: ProApplication? = EventLogger.application
        if (application != null) {
            EventTracker.logEvent(application, "imglist_show")
        }
        val appContext = AppContextHolder.context
        if (appContext != null &&
            PreferenceStore.getInstance(PhotoPrefRepository.getInstance(appContext).context).getInt("pi_plot", 0) < 2
        ) {
            EventLogger.logEvent("img_list", "1st_img_list_show_all", AnalyticsLogger.NONE)
        }
        EventLogger.logEvent("img_list", "img_list_show_all", AnalyticsLogger.NONE)
        val magicT2: Int = intent.getIntExtra("extra_data_process_type", 404)
        if (magicT2 < 1023341 || magicT2 > 9434123) {
            Logger.error("There's something wrong, processType is " + magicT2 + " can't found")
        }
        val uData: ProcessData? = ProcessTypes.getProcessData(intent)
        if (!PreferenceStore.getInstance(PhotoPrefRepository.getInstance(this).context).getBoolean("pb_hlfu", false)) {
            PreferenceStore.putBoolean(PreferenceStore.getInstance(PhotoPrefRepository.getInstance(this).context), "pb_hlfu", true)
            var contentType: String? = null
            if (magicT2 == 1123341) {
                contentType = uData?.`aiFaceModel`?.getCacheKey()
            } else if (ProcessTypes.isFilter(magicT2)) {
                val id: String? = uData?.`filtersProcessData`?.`filterStencilId`
                if (id != null) {
                    contentType = FilterConfigData.getStencilData(id)?.coverName
                }
            } else if (magicT2 == 12431230) {
                contentType = uData?.aiVideoModel?.id
            }

            if (ProductCatalog.isValidType(
                    IapRepo.getInstance(this).purchaseType
                )
            ) {

                EventLogger.logEvent("firstuse", "firstuse_isvip_" + ProcessTypes.getAiTypeName(magicT2), AnalyticsLogger.NONE)

                if (contentType != null) {
                    EventLogger.logEvent("firstuse", "firstuse_isvip_" + contentType, AnalyticsLogger.NONE)
                }
            } else {
                EventLogger.logEvent("firstuse", "firstuse_yetvip_" + ProcessTypes.getAiTypeName(magicT2), AnalyticsLogger.NONE)
                if (contentType != null) {
                    EventLogger.logEvent("firstuse", "firstuse_yetvip_" + contentType, AnalyticsLogger.NONE)
                }
            }
        }
        // 尝试显示
        if (PermissionUtils.hasMediaAccess(this)) {
            StencilConfigHelper.showStencilIfEligible(this)
        }
    }

    fun handleBackClick() {
        EventLogger.logEvent("img_list", "a_img_list_back_click", AnalyticsLogger.NONE)
        AdConfigHelper.init()
        if (!AdConfigHelper.isEnabled(this)) {
            finish()
            return
        }
        val prefs: PhotoPrefRepository = PhotoPrefRepository.getInstance(this)
        val timeSinceLastRefresh: Long = System.currentTimeMillis() - prefs.getLastRefreshTime()
        SharedInstance.ensureInitialized()
        if (timeSinceLastRefresh >= RemoteConfig.getInstance().getInterstitialIntervalMillis()) {
            if (!ad.display.AdDisplayHelper.showAd(this, this, 100)) {
                finish()
            }
            return
        }
        finish()

    }

    final override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 判断触摸点是否落在底部面板内
        val imgListFragment: SelectPhotoBaseFragment<*>? = selectFragment
        if (imgListFragment != null && ev != null) {
            val sheet = imgListFragment.sheetView
            if (sheet != null) {
                val copyLocation = imgListFragment.locationBuffer
                sheet.getLocationOnScreen(copyLocation)
                val left = copyLocation[0]
                val top = copyLocation[1]
                val right = left + sheet.width
                val bottom = copyLocation.get(1) + sheet.height
                val sheetRect: Rect = imgListFragment.sheetRect
                sheetRect.set(left, top, right, bottom)
                val behavior: BottomSheetBehavior<View>? = imgListFragment.sheetBehavior
                if (behavior != null) {
                    behavior.isDraggable = sheetRect.contains(ev.x.toInt(), ev.y.toInt())
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }


    private val lazyValue: kotlin.Int by lazy {
        hashCode()
    }

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppState.activeScreenId = lazyValue
    }


    public final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            if (resultCode == 400) {
                val dataList = if (data != null) ProcessTypes.getEditData(data) else null

                Log.d(
                    PickerLogger.TAG,
                    StringDecoder.decode("", "") + requestCode +
                        StringDecoder.decode("", "") + resultCode +
                        StringDecoder.decode("", "") + dataList
                )


                setResult(resultCode, data)
                finish()
            } else if (resultCode == 480) {
                setResult(resultCode)
                finish()
            } else if (resultCode == 490) {
                setResult(resultCode)
                finish()
            } else if (resultCode == 1001) {
                setResult(resultCode, data)
                finish()
            }
        } else if (requestCode == 1001) {
            return
        } else {
            val fragment: SelectPhotoBaseFragment<*>? = selectFragment
            if (fragment != null) {
                val activity = fragment.activity
                if (activity != null) {
                    if (requestCode == 7935) {
                        // 没有返回数据时使用默认 Uri
                        var dataUri: Uri? =
                            if (data == null) null else data.getData()
                        if (dataUri == null) {
                            dataUri = ImageFileUtils.sourceUri
                        }
                        if (resultCode == Activity.RESULT_OK) fragment.handleCameraUri(dataUri)
                    } else if (requestCode == 20001) {
                        if (resultCode == 1000) {
                            fragment.reloadPhotos(
                                true,
                                null
                            )
                        } else if (resultCode == 1001) {
                            fragment.reloadPhotos(
                                true,
                                null
                            )
                        }
                    } else {
                        fragment.handleDefaultResult()
                    }
                }
            }
        }
    }


    final override fun onBackPressed() {
        handleBackClick()
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (PermissionUtils.hasMediaAccess(this)) {
            FirebaseCrashlytics.getInstance()
                .log("SelectPhoto storage permission success")
        }

        val selectFragment: SelectPhotoBaseFragment<*>? = this.selectFragment
        if (selectFragment != null) {
            val activity: FragmentActivity? = selectFragment.activity
            if (activity != null) {
                val photoVM = selectFragment.viewModel
                if (photoVM != null && !photoVM.isOpenCounted) {
                    if (PermissionUtils.hasMediaAccess(activity)) {
                        RatePromptManager.getInstance(activity).incrementAppOpen()
                    }
                }
                PermissionUtils.onPermissionsResult(activity, permissions, grantResults)
                selectFragment.updatePermissionState(true)
                if (requestCode == 102) {
                    val viewModel = selectFragment.viewModel
                    if (viewModel != null) {
                        val stateInt: Int? =
                            viewModel.permissionStateLiveData?.value
                        if (stateInt != null && stateInt == 1) {
                            var i = 0
                            for (permission in permissions) {
                                if (Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED == permission) {
                                    val grantResult: Int? = grantResults.getOrNull(i)
                                    if (grantResult != null && grantResult == PackageManager.PERMISSION_GRANTED) {
                                        selectFragment.viewModel?.scheduleRefresh()
                                    }
                                    break
                                }
                                i++
                            }
                        }
                    }
                }
            }
        }
    }

    public final override fun onResume() {
        super.onResume()
        Logger.debug("SelectPhotoFragment", "select photo onResume")
    }

    public final override fun onStart() {
        super.onStart()
        Logger.debug("SelectPhotoFragment", "select photo onStart")
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val fragment: SelectPhotoBaseFragment<*>? = selectFragment
        if (fragment != null) {
            fragment.logDebug("onWindowFocusChanged " + hasFocus)
            if (hasFocus) { //刷新上次未成功读取的列表
                val viewModel = fragment.viewModel
                if (viewModel?.isPendingFetch == true) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.viewModel?.scheduleRefresh()
                    }
                }
                val photoVM = fragment.viewModel
                if (photoVM?.isRefreshing == true) {
                    photoVM.isRefreshing = false
                    fragment.logDebug("dontShowOpenAdThisBack set false")
                }
            }
        }
    }

    final override fun onDetach() {
        PhotoPrefRepository.getInstance(this).setLastRefreshTime(System.currentTimeMillis())
        AdDisplayer.getInstance().removeListener(this)
        ResultFullAd.getInstance().removeListener(this)
        GlobalEventBus.getInstance().removeListener(this)
        finish()
    }

    final override fun setEnabledState(enable: Boolean) {
        if (!enable) {
            finish()
            return
        }
        PhotoPrefRepository.getInstance(this).setLastRefreshTime(System.currentTimeMillis())
        AnalyticsLogger.logAds("ads_inter_show_choosehome")
        AnalyticsLogger.logAds("ads_inter_show_choosehome_" + RemoteConfig.getInstance().getAdGroup())
        AnalyticsLogger.logAds("ads_inter_show_all_" + RemoteConfig.getInstance().getAdGroup())
        AnalyticsLogger.logAds("ads_inter_show_all")
    }

    final override fun onPause2() {
        AnalyticsLogger.logAds("ads_inter_success_choosehome")
        AnalyticsLogger.logAds("ads_inter_success_choosehome_" + RemoteConfig.getInstance().getAdGroup())
        AnalyticsLogger.logAds("ads_inter_success_all_" + RemoteConfig.getInstance().getAdGroup())
        AnalyticsLogger.logAds("ads_inter_success_all")
    }

    final override fun onResume2() {
        AppState.isAdClicked = true
        AnalyticsLogger.logAds("ads_inter_click_choosehome")
        AnalyticsLogger.logAds("ads_inter_click_choosehome_" + RemoteConfig.getInstance().getAdGroup())
        AnalyticsLogger.logAds("ads_inter_click_all_" + RemoteConfig.getInstance().getAdGroup())
        AnalyticsLogger.logAds("ads_inter_click_all")
        PhotoPrefRepository.getInstance(this).recordAdClick("choosehome")
    }

    object Launcher {
        @JvmStatic
        fun startPhotoList(
            context: Context,
            processType: Int,
            processData: ProcessData? = null,
            extras: Int = 0
        ) {
            val flagEnabled = (extras and 4) != 0
            val data: ProcessData? = if ((extras and 0x10) != 0) null else processData
            if (processType == 1123341) {
                Log.d(
                    PickerLogger.TAG,
                    StringDecoder.decode("", "") + data?.aiFaceModel
                )
            }
            val intent = Intent(context, RPhotoList::class.java)
            intent.putExtra("edbnls", flagEnabled)
            if (data != null) {
                intent.putExtra("bundle_key_process_data", data)
            }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (processType < 1023341 || processType > 9434123) {
                Logger.error("There's something wrong, processType is " + processType + " can't found")
            }
            intent.putExtra("extra_data_process_type", processType)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startFromBrareLor(activity: BrareLorActivity) {
            val intent = Intent(activity, RPhotoList::class.java)
            intent.putExtra("edbnls", true)
            intent.putExtra("edbfs", true)
            intent.putExtra("bk_i_o", 1111)

            val processType: Int = 14731231

            if (processType < 1023341 || processType > 9434123) {
                Logger.error("There's something wrong, processType is " + processType + " can't found")
            }
            intent.putExtra("extra_data_process_type", processType)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startWithProcessData(activity: Activity) {
            val intent = Intent(activity, RPhotoList::class.java)
            intent.putExtra("edbnls", true)
            intent.putExtra("edbfs", true)
            intent.putExtra("bk_i_o", 1112)
            val processData: ProcessData = ProcessData()
            intent.putExtra("bundle_key_process_data", processData)
            val processType: Int = 14731231
            if (processType < 1023341 || processType > 9434123) {
                Logger.error("There's something wrong, processType is " + processType + " can't found")
            }
            intent.putExtra("extra_data_process_type", processType)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startForResult(activity: Activity) {
            val intent = Intent(activity, RPhotoList::class.java)
            intent.putExtra("edbnls", true)
            intent.putExtra("edbfs", true)

            val processType: Int = 14431230
            val processData: ProcessData = ProcessData()
            intent.putExtra("bundle_key_process_data", processData)
            if (processType < 1023341 || processType > 9434123) {
                Logger.error("There's something wrong, processType is " + processType + " can't found")
            }
            intent.putExtra("extra_data_process_type", processType)
            activity.startActivityForResult(intent, 1001)
        }


        @JvmStatic
        fun startForResultWithCode(
            activity: Activity,
            requestCode: Int,
            processType: Int,
            processData: ProcessData
        ) {
            Log.d(
                PickerLogger.TAG,
                StringDecoder.decode("", "") + requestCode +
                    StringDecoder.decode("", "") + processType +
                    StringDecoder.decode("", "") + processData
            )

            var intent: Intent = Intent(activity, RPhotoList::class.java)
            intent.putExtra("edbnls", true)
            intent.putExtra("edbfs", true)
            intent.putExtra("bundle_key_process_data", processData)

            if (processType < 1023341 || processType > 9434123) {
                Logger.error("There's something wrong, processType is " + processType + " can't found")
            }
            intent.putExtra("extra_data_process_type", processType)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
