/*
 * Hosts a paged selection screen that is opened through Launcher.start, which passes a flag and
 * possibly a one-time tag. initView runs a signature check and startup init, then fills the view
 * model from lazy providers and intent extras. applyEdgeToEdge sets up the pager and observes page
 * and back events. A back press is turned into a back event. The page index, category and selected
 * list are saved to the state bundle and read back when the activity is recreated.
 */
package ai.photo.enhancer.photoclear.avatar.a_select

import adapter.SelectPagerAdapter

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.RAvatar
import ai.photo.enhancer.photoclear.RSelect
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewpager2.widget.ViewPager2

import app.editfilter.EditorAnalyticsHandler as BackEventCallback
import app.editfilter.ActionClickHandler as PageEventCallback
import callbacks.RestoreObserverCallback

import app.avatar.repo.AvatarStyleState

import app.security.SignatureVerifier as IntegrityChecker

import face.MelvoNorProcessData

import app.actions.ZeroArgDispatcher2 as OriginProvider
import app.actions.SelectPageChangeCallback
import app.actions.SafeDispatcher0 as StyleIdProvider

import startup.StartupInitializer as ActivityStartup

import app.melvonor.AvatarSelectViewModel as SelectViewModel

import java.util.ArrayList
import java.util.Arrays

open class SelectActivity : BaseActivity() {
    /**
     * getPager casts this lazy value, so it can yield null.
     */
    val pagerView: Lazy<*> = createStateFlow<ViewPager2?>(2131364412)
    var pagerAdapter: SelectPagerAdapter? = null
    var viewModel: SelectViewModel? = null
    /**
     * Holds the current pager position, which is saved as "bki_ci" and raised by one when the
     * pager jumps forward.
     */
    var pageIndex: Int = 0
    var selectedTab: Int = 0
    /**
     * initView casts this value to a non-null String, so a null or non-String value throws there.
     */
    val defaultKey: Any? by lazy(StyleIdProvider(this, 0))
    /**
     * This value is cast to Int in initView and goToNextPage, where 200 and 300 lead to the avatar
     * screen.
     */
    val styleOrigin: Any? by lazy(OriginProvider(this, 0))

    companion object Launcher {
        const val DEFAULT_FLAG = 0
        fun start(
            activity: Context,
            flag: Int
        ) {
            // A non-empty tag is sent once as "edks_si" and then cleared, so later launches omit
            // it; a null or empty tag is skipped.
            val tag: String? = EntranceMainActivity.logTag
            if (tag != null && tag.length != 0) {
                EntranceMainActivity.logTag = null
                val intent = Intent(activity, RSelect::class.java)
                intent.putExtra("edks_si", tag)
                intent.putExtra("edks_o", flag)
                activity.startActivity(intent)
            } else {
                val intent = Intent(activity, RSelect::class.java)
                intent.putExtra("edks_o", flag)
                activity.startActivity(intent)
            }
        }
    }

    public override fun getLayoutId(): Int {
        return 2131558487
    }

    public override fun initView() {
        // Integrity check: compare part of the app signature data with the expected value
        try {
            // A signature string shorter than 1144 characters throws, and the catch below treats
            // that as a failure.
            val decrypted: String = IntegrityChecker.readSignature(this).substring(1113, 1144)
            val expected: String = "757c7fbf37e55347c0b3266af8602bb"
            val bytesDecrypted: ByteArray = decrypted.toByteArray(Charsets.UTF_8)
            val bytesExpected: ByteArray = expected.toByteArray(Charsets.UTF_8)
            // Odd milliseconds compare every byte, while even ones compare indices 0 through a
            // random bound below half the size; for a 31-byte value, d1 is 15.
            if (System.currentTimeMillis() % 2L != 0L) {
                if (!Arrays.equals(bytesExpected, bytesDecrypted)) {
                    IntegrityChecker.fail()
                }
            } else {
                // Only a randomly sized prefix is compared on this path
                val d1: Int = bytesDecrypted.size / 2
                val last: Int = IntegrityChecker.random.nextInt(0, d1)
                var matches = true
                for (index in 0..last) {
                    if (bytesDecrypted[index] != bytesExpected[index]) {
                        matches = false
                        break
                    }
                }
                if (!matches) {
                    IntegrityChecker.fail()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityChecker.fail()
        }
        // Startup init runs after the check and before the view model is fetched.
        ActivityStartup.init(this)
        val store: ViewModelStore = this.viewModelStore
        val factory: ViewModelProvider.Factory = this.defaultViewModelProviderFactory
        val extras: CreationExtras = this.defaultViewModelCreationExtras
        val provider = ViewModelProvider(store, factory, extras)
        // The view model comes from the activity's ViewModelStore, so the same instance survives
        // configuration changes.
        this.viewModel = provider.get(SelectViewModel::class.java)
        viewModel?.styleId = defaultKey as String
        viewModel?.origin = styleOrigin as Int
        // From API 33 the typed getParcelableExtra is used; older versions use a safe cast, so a
        // wrong type becomes null.
        viewModel?.let { viewModel ->
            val parcelable: Any? = if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra(
                "edks_fsd",
                MelvoNorProcessData::class.java
            ) else intent.getParcelableExtra<Parcelable>(
                "edks_fsd"
            ) as? MelvoNorProcessData
            viewModel.processData = parcelable as MelvoNorProcessData?
            val imgSource: MelvoNorProcessData? = viewModel.processData
            // The category is copied only when process data is present; otherwise the view model
            // keeps its current value.
            if (imgSource != null) {
                val imgSource: Int = imgSource.category
                viewModel.category = imgSource
            }
        }
        this.pagerAdapter = SelectPagerAdapter(this)
    }

    override fun applyEdgeToEdge() {
        this.applyTopInset(2131362393)
        super.applyEdgeToEdge()
        // With user input disabled, pages change only through setCurrentItem.
        this.getPager()?.setAdapter(pagerAdapter)
        this.getPager()?.setUserInputEnabled(false)
        this.getPager()?.setOffscreenPageLimit(2)
        this.getPager()?.registerOnPageChangeCallback(SelectPageChangeCallback(this))
        // When process data came in, a next-page event is posted and the pager jumps from 0 to 1
        // without animation, leaving pageIndex at 1.
        if (viewModel?.processData != null == true) {
            viewModel?.nextPageEvent?.value = Unit
            this.getPager()?.setCurrentItem(++pageIndex, false)
        }
        // Both observers are tied to this activity's lifecycle.
        viewModel?.pageEvent?.observe(this, FunctionObserver(PageEventCallback(this, 1)))
        viewModel?.backEvent?.observe(this, FunctionObserver(BackEventCallback(this, 1)))
    }

    fun goToNextPage() {
        // Origins 200 and 300 open the avatar screen with FLAG_ACTIVITY_CLEAR_TOP and "ei_f" set
        // to 0; every origin finishes this activity.
        if ((styleOrigin as Int) == 200 || (styleOrigin as Int) == 300) {
            val intent = Intent(this, RAvatar::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("ei_f", 0)
            this.startActivity(intent)
        }
        this.finish()
    }

    fun getPager(): ViewPager2? {
        return pagerView.value as ViewPager2?
    }

    /**
     * super is not called, so the backEvent observers handle the whole back action.
     */
    public override fun onBackPressed() {
        viewModel?.backEvent?.value = Unit
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring runs only on recreation, and each view model step is skipped if viewModel is
        // still null.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("bki_ci")
            viewModel?.category = savedInstanceState.getInt("bki_g", 0)
            // restoredList is refilled from "bki_ls", or left empty when that key is missing, and
            // selectedList then becomes a copy of it.
            viewModel?.restoredList?.apply {
                this.clear()
                val tempQueue: ArrayList<String>? = savedInstanceState.getStringArrayList("bki_ls")
                this.addAll(if (tempQueue != null) tempQueue.toMutableList() else ArrayList())
            }
            viewModel?.selectedList?.apply {
                this.clear()
                val tempQueue: ArrayList<String> = viewModel?.restoredList ?: ArrayList()
                this.addAll(tempQueue)
            }
            // The restore callback observes the shared style live data for this activity's
            // lifecycle.
            val store = AvatarStyleState.styleLiveData
            store.observe(this, FunctionObserver(RestoreObserverCallback(this, 1)))
            viewModel?.isRestored = true
        }
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys match the ones onCreate reads; the category is 0 when there is no view model.
        outState.putInt("bki_ci", pageIndex as Int)
        outState.putInt("bki_g", viewModel?.category ?: 0)
        // "bki_ls" is written only when a selected list exists; otherwise restore ends up with an
        // empty list.
        viewModel?.selectedList?.apply {
            outState.putStringArrayList("bki_ls", ArrayList(this))
        }
    }
}
